package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ui.holder.RootViewHolder;

/**
 * A LinearLayout root with one action button. Both references are final and set only here.
 */
public final class ButtonRowHolder implements RootViewHolder {
    public final LinearLayout rootView;
    public final Button actionButton;

    @Override
    public View getRootView() {
        return rootView;
    }

    public ButtonRowHolder(LinearLayout rootView, Button actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }
}
