/*
 * Plain RecyclerView subclass exposing only the two-argument constructor that layout inflation
 * uses.
 */
package com.app.ui.home.node.my;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app grid of MyAppFragment.
 */
public class AppRecyclerView extends RecyclerView {
    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
