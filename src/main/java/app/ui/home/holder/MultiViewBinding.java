/*
 * Holds ten child views of one screen with their LinearLayout root: two images, a frame, three
 * texts, three buttons and a list. They are exposed as public final fields set once by the
 * constructor.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class MultiViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final ImageView secondImageView;
    public final FrameLayout frame;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button firstButton;
    public final TextView messageText;
    public final Button secondButton;
    public final RecyclerView listView;
    public final Button actionButton;

    /**
     * Arguments are positional, and several share a type: three Buttons (first, second, action)
     * and three TextViews (title, subtitle, message). Swapping two of the same type still compiles
     * but binds the wrong view.
     */
    public MultiViewBinding(
            LinearLayout root,
            ImageView imageView,
            ImageView secondImageView,
            FrameLayout frame,
            TextView titleText,
            TextView subtitleText,
            Button firstButton,
            TextView messageText,
            Button secondButton,
            RecyclerView listView,
            Button actionButton
    ) {
        this.root = root;
        this.imageView = imageView;
        this.secondImageView = secondImageView;
        this.frame = frame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstButton = firstButton;
        this.messageText = messageText;
        this.secondButton = secondButton;
        this.listView = listView;
        this.actionButton = actionButton;
    }

    /**
     * Returns the LinearLayout root typed as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
