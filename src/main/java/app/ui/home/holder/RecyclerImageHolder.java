/*
 * Has the shape of RecyclerFrameHolder plus one Button: a LinearLayout root holding a
 * RecyclerView, an ImageView, a FrameLayout and the button, all fixed at construction.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerImageHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final ImageView imageView;
    public final FrameLayout frameLayout;
    public final Button actionButton;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Every argument has its own type, so a misordered call is a compile error, but a null
     * argument is stored without complaint.
     */
    public RecyclerImageHolder(LinearLayout rootView, RecyclerView recyclerView, ImageView imageView, FrameLayout frameLayout, Button actionButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.frameLayout = frameLayout;
        this.actionButton = actionButton;
    }
}
