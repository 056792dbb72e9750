package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import ui.holder.RootViewHolder;

/**
 * Wraps only a LinearLayout root so it can be passed wherever a RootViewHolder is expected.
 */
public final class RootOnlyHolder implements RootViewHolder {
    public final LinearLayout rootView;

    @Override
    public View getRootView() {
        return rootView;
    }

    public RootOnlyHolder(LinearLayout rootView) {
        this.rootView = rootView;
    }
}
