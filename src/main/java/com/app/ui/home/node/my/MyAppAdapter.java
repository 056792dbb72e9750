/*
 * Binds AppInfo entries to item_my_app rows for a BaseQuickAdapter list, showing each row's name
 * and a rounded icon loaded through Glide. One adapter-wide flag, set through setDelMode, decides
 * in convert whether every row shows its delete overlay.
 */
package com.app.ui.home.node.my;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.bean.AppInfo;
import com.tvzhushou.sjapp.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    private boolean isDelMode;

    public MyAppAdapter() {
        super(R.layout.item_my_app, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        FrameLayout delFrameLayout = helper.getView(R.id.delFrameLayout);

        // Both branches are needed because row views are recycled and may still carry the other
        // visibility from an earlier bind.
        if (isDelMode) {
            delFrameLayout.setVisibility(View.VISIBLE);
        } else {
            delFrameLayout.setVisibility(View.GONE);
        }

        helper.setText(R.id.appName, item.getName());
        ImageView appIcon = helper.getView(R.id.ivApps);
        RequestManager requestManager = Glide.with(mContext);
        // The icon is an in-memory Drawable and disk caching is turned off for it; a null icon
        // gets the fallback image and a failed load the error image, both img_error.
        Drawable icon = item.getIcon();
        // 加载带圆角的应用图标，失败时显示默认图
        requestManager.asDrawable()
                .load(icon)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .placeholder(R.drawable.img_error).error(R.drawable.img_error).fallback(R.drawable.img_error)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.corners))))
                .into(appIcon);
    }

    /**
     * Only stores the flag; rows already bound keep their old overlay until convert runs again for
     * them, for example after notifyDataSetChanged.
     */
    public void setDelMode(boolean delMode) {
        isDelMode = delMode;
    }
}
