/*
 * Binds a FrameLayout root to one image and one title text, and getRoot returns that FrameLayout
 * as the holder's top view.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FrameImageHolder implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView imageView;
    public final TextView titleText;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The three arguments have distinct types, so an out-of-order call fails to compile.
     */
    public FrameImageHolder(FrameLayout rootView, ImageView imageView, TextView titleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
    }
}
