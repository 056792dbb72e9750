/*
 * Binds each ApkInfo to one item_usb_apk grid cell, showing its icon, app label and file name. It
 * starts with an empty list, and the fragment later supplies rows through setNewData and reads
 * them back by position on click.
 */
package com.app.ui.home.node.usb;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.ApkInfo;
import com.tvzhushou.sjapp.R;

import java.util.ArrayList;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class UsbInstallAdapter extends BaseQuickAdapter<ApkInfo, BaseViewHolder> {

    public UsbInstallAdapter() {
        super(R.layout.item_usb_apk, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder holder, ApkInfo item) {
        ImageView apkIcon = holder.getView(R.id.apk_icon);
        TextView apkName = holder.getView(R.id.apk_name);
        TextView apkFileName = holder.getView(R.id.apk_file_name);

        apkIcon.setImageDrawable(item.getIcon());
        apkName.setText(item.getAppName());
        apkFileName.setText(item.getFileName());
    }
}
