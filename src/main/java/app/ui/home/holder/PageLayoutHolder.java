/*
 * Gathers the widgets of one page under a LinearLayout root: an ad banner image and layout,
 * content and user-info frames, exit and renew-VIP buttons, a share list and a nested header
 * binding. All nine references are final and set once in the constructor, so the holder never
 * changes which views it points at.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PageLayoutHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView adBannerImage;
    public final LinearLayout adBannerLayout;
    public final FrameLayout contentLayout;
    public final Button exitButton;
    public final Button renewVipButton;
    /**
     * The holder only stores this RecyclerView; it sets no adapter or layout manager, so whoever
     * uses the holder must do that.
     */
    public final RecyclerView shareRecyclerView;
    public final AppHeaderBinding actionBar;
    public final FrameLayout userInfoLayout;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * exitButton and renewVipButton are both Button, and contentLayout and userInfoLayout are both
     * FrameLayout, so swapping either pair still compiles.
     */
    public PageLayoutHolder(LinearLayout rootView, ImageView adBannerImage, LinearLayout adBannerLayout, FrameLayout contentLayout, Button exitButton, Button renewVipButton, RecyclerView shareRecyclerView, AppHeaderBinding actionBar, FrameLayout userInfoLayout) {
        this.rootView = rootView;
        this.adBannerImage = adBannerImage;
        this.adBannerLayout = adBannerLayout;
        this.contentLayout = contentLayout;
        this.exitButton = exitButton;
        this.renewVipButton = renewVipButton;
        this.shareRecyclerView = shareRecyclerView;
        this.actionBar = actionBar;
        this.userInfoLayout = userInfoLayout;
    }
}
