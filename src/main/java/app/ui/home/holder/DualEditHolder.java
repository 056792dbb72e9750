package app.ui.home.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ui.holder.RootViewHolder;

public final class DualEditHolder implements RootViewHolder {
    public final LinearLayout rootView;
    public final EditText accountEditText;
    public final AppHeaderBinding actionBar;
    public final EditText passwordEditText;

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * contentLayout sits third, between the two EditText arguments, and actionBar comes last. Both
     * inputs share a type, so swapping them compiles unnoticed.
     */
    public DualEditHolder(LinearLayout rootView, EditText accountEditText, FrameLayout contentLayout, EditText passwordEditText, AppHeaderBinding actionBar) {
        this.rootView = rootView;
        this.accountEditText = accountEditText;
        this.passwordEditText = passwordEditText;
        this.actionBar = actionBar;
    }
}
