package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps only a LinearLayout root so it can be passed wherever a ViewBinding is expected.
 */
public final class RootOnlyHolder implements ViewBinding {
    public final LinearLayout rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    public RootOnlyHolder(LinearLayout rootView) {
        this.rootView = rootView;
    }
}
