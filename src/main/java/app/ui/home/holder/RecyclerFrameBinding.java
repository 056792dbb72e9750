/*
 * Holds a RecyclerView, an ImageView and a FrameLayout under one LinearLayout root, in final
 * fields set by the constructor.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerFrameBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView listView;
    public final ImageView imageView;
    public final FrameLayout frame;

    /**
     * Arguments go root, list, image, frame. All four types differ, so passing them in the wrong
     * order fails to compile rather than binding the wrong view.
     */
    public RecyclerFrameBinding(
            LinearLayout root,
            RecyclerView listView,
            ImageView imageView,
            FrameLayout frame
    ) {
        this.root = root;
        this.listView = listView;
        this.imageView = imageView;
        this.frame = frame;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
