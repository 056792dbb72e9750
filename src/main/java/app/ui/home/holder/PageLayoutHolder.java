package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ui.holder.RootViewHolder;

/**
 * Holds the views of one page so callers reach them by field. Every reference is set once in the
 * constructor and never reassigned.
 */
public final class PageLayoutHolder implements RootViewHolder {
    public final LinearLayout rootView;
    public final ImageView imageView;
    public final LinearLayout contentLayout;
    public final FrameLayout frameLayout;
    public final Button confirmButton;
    public final Button cancelButton;
    public final RecyclerView recyclerView;
    public final AppHeaderBinding actionBar;
    public final FrameLayout overlayLayout;

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Confirm and cancel are both Button, and frameLayout and overlayLayout are both FrameLayout,
     * so swapping either pair still compiles.
     */
    public PageLayoutHolder(LinearLayout rootView, ImageView imageView, LinearLayout contentLayout, FrameLayout frameLayout, Button confirmButton, Button cancelButton, RecyclerView recyclerView, AppHeaderBinding actionBar, FrameLayout overlayLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.frameLayout = frameLayout;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.recyclerView = recyclerView;
        this.actionBar = actionBar;
        this.overlayLayout = overlayLayout;
    }
}
