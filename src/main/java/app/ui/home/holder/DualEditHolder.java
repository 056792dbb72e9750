package app.ui.home.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ui.holder.RootViewHolder;

public final class DualEditHolder implements RootViewHolder {
    public final LinearLayout rootView;
    public final EditText firstInput;
    public final AppHeaderBinding actionBar;
    public final EditText secondInput;

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * frameLayout sits third, between the two EditText arguments, and actionBar comes last. Both
     * inputs share a type, so swapping them compiles unnoticed.
     */
    public DualEditHolder(LinearLayout rootView, EditText firstInput, FrameLayout frameLayout, EditText secondInput, AppHeaderBinding actionBar) {
        this.rootView = rootView;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.actionBar = actionBar;
    }
}
