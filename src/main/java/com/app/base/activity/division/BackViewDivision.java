package com.app.base.activity.division;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;

/**
 * A click on the back view closes the page: the owner's activity finishes.
 */
public class BackViewDivision extends DistributeLifecycleEventObserver {
    private final View backView;

    public BackViewDivision(View backView) {
        this.backView = backView;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // The owner is a fragment or the activity itself.
            Activity activity = source instanceof Fragment ? ((Fragment) source).requireActivity() : (Activity) source;
            backView.setOnClickListener(v -> activity.finish());
        }
    }
}
