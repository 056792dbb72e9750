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
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView valueView;

    /**
     * Pass title, subtitle and value in this order. Swapping two of them still compiles but puts
     * text in the wrong view.
     */
    public TextImageBinding(
            LinearLayout root,
            TextView titleView,
            ImageView iconView,
            TextView subtitleView,
            TextView valueView
    ) {
        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
