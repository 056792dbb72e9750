package com.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the application context, which the Application hands in at start.
 */
public class SimpleToast {
    private static final SimpleToast INSTANCE = new SimpleToast();
    private Context context;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static SimpleToast get() {
        return INSTANCE;
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
