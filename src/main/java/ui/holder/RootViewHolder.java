package ui.holder;

import android.view.View;

/**
 * A holder of views that exposes the root view they hang from.
 */
public interface RootViewHolder {
    View getRootView();
}
