/*
 * Holds a LinearLayout root with a RecyclerView, an ImageView and a FrameLayout, each assigned
 * once from the constructor and exposed as a public final field.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerFrameHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final ImageView imageView;
    public final FrameLayout frameLayout;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The four arguments have distinct types, so passing them out of order fails to compile.
     */
    public RecyclerFrameHolder(LinearLayout rootView, RecyclerView recyclerView, ImageView imageView, FrameLayout frameLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.frameLayout = frameLayout;
    }
}
