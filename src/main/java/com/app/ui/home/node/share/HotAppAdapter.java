/*
 * Binds HotAppInfo entries to item_hot_app rows, filling icon, name and share code, with fixed
 * fallbacks when those fields are null.
 */
package com.app.ui.home.node.share;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.HotAppInfo;
import com.tvzhushou.sjapp.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HotAppAdapter extends BaseQuickAdapter<HotAppInfo, BaseViewHolder> {
    public HotAppAdapter() {
        super(R.layout.item_hot_app, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HotAppInfo item) {
        // 设置应用图标
        ImageView appIcon = helper.getView(R.id.app_icon);
        String iconUrl = item.getIcon();
        // A null or empty URL uses the bundled app_icon directly and starts no Glide request.
        if (iconUrl == null || iconUrl.isEmpty()) {
            // 如果图标为空，使用默认图标
            appIcon.setImageResource(R.drawable.app_icon);
        } else {
            // 加载应用图标
            Glide.with(mContext)
                    .asDrawable()
                    .load(iconUrl)
                    .into(appIcon);
        }
        
        // 设置应用名称
        TextView appName = helper.getView(R.id.app_name);
        String name = item.getName();
        // A null name shows the unknown-app placeholder text; an empty name is shown as it is.
        appName.setText(name == null ? "未知应用" : name);
        
        // 设置分享码
        TextView appShareCode = helper.getView(R.id.app_share_code);
        String password = item.getPassword();
        // A null password leaves only the label, so the row shows the share-code prefix followed
        // by nothing.
        appShareCode.setText("分享码: " + (password == null ? "" : password) + "");
    }
}
