/*
 * Holds the renewal button, lets the page show or hide it, and attaches the click handler only
 * when the owner reaches ON_CREATE.
 */
package com.app.ui.my.node.my.division;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;
import com.app.ui.my.node.renew.RenewVipActivity;

/**
 * The renewal button: it opens RenewVipActivity for result with request code 1.
 */
public class RenewVipDivision extends DistributeLifecycleEventObserver {
    private final Button renewVipButton;

    public RenewVipDivision(Button renewVipButton) {
        this.renewVipButton = renewVipButton;
    }

    public void show() {
        renewVipButton.setVisibility(View.VISIBLE);
    }

    public void hide() {
        renewVipButton.setVisibility(View.GONE);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // The owner must be a Fragment; registered on an activity's lifecycle, this cast
            // throws ClassCastException.
            Fragment fragment = (Fragment) source;
            // Started from the fragment, so the result with request code 1 comes back to that
            // fragment's onActivityResult.
            renewVipButton.setOnClickListener(v ->
                    fragment.startActivityForResult(new Intent(fragment.getContext(), RenewVipActivity.class), 1));
        }
    }
}
