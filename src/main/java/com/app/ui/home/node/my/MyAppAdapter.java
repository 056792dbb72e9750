package com.app.ui.home.node.my;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.bean.AppInfo;
import com.tvzhushou.sjapp.R;

import java.util.ArrayList;

import u3007Ooo.ILil.O8u3007oO8u3007o8.O8u3007oO8u3007o8.O8u3007oO8u3007o8.IL1Iii_2;
import u3007Ooo.ILil.O8u3007oO8u3007o8.O8u3007oO8u3007o8.O8u3007oO8u3007o8.O8u3007oO8u3007o8_2;
import u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.oo0u3007OOu3007O8.u3007o0u3007o0;
import u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007u3007.o0o8u3007.u3007Ooo.u30078u30070;

public class MyAppAdapter extends O8u3007oO8u3007o8_2<AppInfo, IL1Iii_2> {
    private boolean isDelMode;

    public MyAppAdapter() {
        super(R.layout.item_my_app, new ArrayList<>());
    }

    @Override
    public void convert(IL1Iii_2 helper, AppInfo item) {
        FrameLayout delFrameLayout = helper.getView(R.id.delFrameLayout);

        // Both branches set visibility because rows are reused; setting it only in delete mode
        // would leave the overlay showing on recycled rows.
        if (isDelMode) {
            delFrameLayout.setVisibility(View.VISIBLE);
        } else {
            delFrameLayout.setVisibility(View.GONE);
        }

        helper.setText(R.id.appName, item.getName());
        ImageView appIcon = helper.getView(R.id.ivApps);
        // The corner radius comes from R.dimen.corners, and the int cast drops any fraction of a
        // pixel.
        u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.Oo0 requestManager = u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.IL1Iii_2.〇O8(mContext);
        Drawable icon = item.getIcon();
        // 加载带圆角的应用图标，失败时显示默认图
        ((u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007oO) ((u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007oO) ((u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007oO) ((u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007oO) requestManager.l丨Li1LL()
                .〇oO00O(icon)
                .O8〇oO8〇o8(u3007o0u3007o0.O〇80Oo0O(u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007u3007.Ou300780Oo0O.lu4e28Li1LL.IL1Iii))
                .〇O8(R.drawable.img_error)).Oo0(R.drawable.img_error)).I1I(R.drawable.img_error))
                .OO〇8(new u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007u3007.u3007O<>(new u3007Ooo.u3007Ooo.O8u3007oO8u3007o8.u3007u3007.o0o8u3007.u3007Ooo.u3007oO(),
                        new u30078u30070((int) mContext.getResources().getDimension(R.dimen.corners))), true))
                .〇O8O00oo〇(appIcon);
    }

    /**
     * Only the flag changes here; rows already on screen keep their current overlay until convert
     * binds them again.
     */
    public void setDelMode(boolean delMode) {
        isDelMode = delMode;
    }
}
