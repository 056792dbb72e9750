/*
 * Groups an image, a text and a nested layout under one LinearLayout root. Each is kept in a final
 * field that the constructor sets once.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ImageTextRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final TextView textView;
    public final LinearLayout subLayout;

    public ImageTextRowBinding(
            LinearLayout root,
            ImageView imageView,
            TextView textView,
            LinearLayout subLayout
    ) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
        this.subLayout = subLayout;
    }

    /**
     * Returns the root typed as View, as the ViewBinding interface requires.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
