package app.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Three of the four child views are TextViews.
 */
public final class TextImageBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView expiredTextView;
    public final ImageView iconImageView;
    public final TextView nameTextView;
    public final TextView passwordTextView;

    /**
     * Pass the expiry, name and password texts in this order. Swapping two of them still compiles
     * but puts text in the wrong view.
     */
    public TextImageBinding(
            LinearLayout root,
            TextView expiredTextView,
            ImageView iconImageView,
            TextView nameTextView,
            TextView passwordTextView
    ) {
        this.root = root;
        this.expiredTextView = expiredTextView;
        this.iconImageView = iconImageView;
        this.nameTextView = nameTextView;
        this.passwordTextView = passwordTextView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
