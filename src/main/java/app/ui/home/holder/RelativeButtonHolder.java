package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.holder.RootViewHolder;

/**
 * Binds a RelativeLayout root to one button and one title. No argument is null-checked, so a null
 * is stored and returned as given.
 */
public final class RelativeButtonHolder implements RootViewHolder {
    public final RelativeLayout rootView;
    public final Button actionButton;
    public final TextView titleText;

    @Override
    public View getRootView() {
        return rootView;
    }

    public RelativeButtonHolder(RelativeLayout rootView, Button actionButton, TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }
}
