/*
 * Wraps the LinearLayout root of an empty-state row.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class EmptyRowBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * Takes five views but stores only root. The image, hint layout and two texts are not kept, so
     * this holder offers no fields for them.
     */
    public EmptyRowBinding(
            LinearLayout root,
            ImageView imageView,
            LinearLayout emptyHint,
            TextView titleView,
            TextView subtitleView
    ) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
