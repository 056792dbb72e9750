/*
 * Binds a LinearLayout root to a RecyclerView, an icon, a footer LinearLayout and a caption text,
 * each reached through a public final field.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerImageTextHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final ImageView iconView;
    public final LinearLayout footerLayout;
    public final TextView captionText;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * captionText is the fifth argument and titleText the sixth; both are TextView, so swapping
     * them still compiles and changes which view captionText holds.
     */
    public RecyclerImageTextHolder(LinearLayout rootView, RecyclerView recyclerView, ImageView iconView, LinearLayout footerLayout, TextView captionText, TextView titleText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.iconView = iconView;
        this.footerLayout = footerLayout;
        this.captionText = captionText;
    }
}
