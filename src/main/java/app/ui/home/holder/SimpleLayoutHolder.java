package app.ui.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ui.holder.RootViewHolder;

/**
 * Exposes only the LinearLayout root. getRootView returns that same reference, with no null check.
 */
public final class SimpleLayoutHolder implements RootViewHolder {
    public final LinearLayout rootView;

    @Override
    public View getRootView() {
        return rootView;
    }

    public SimpleLayoutHolder(LinearLayout rootView, FrameLayout frameLayout) {
        this.rootView = rootView;
    }
}
