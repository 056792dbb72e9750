package app.ui.home.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DualEditHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText accountEditText;
    public final AppHeaderBinding actionBar;
    public final EditText passwordEditText;

    @Override
    public View getRoot() {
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
