/*
 * Shows the mine page as one inflated layout whose whole root view is clickable and opens
 * MyActivity.
 */
package com.app.ui.home.node.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.BaseFragment;
import com.app.ui.my.MyActivity;
import com.tvzhushou.sjapp.R;

public class MineFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment returns the view and the system adds it
        // to the container.
        View mineView = inflater.inflate(R.layout.mine_fragment, container, false);
        mineView.setOnClickListener(v -> {
            // 点击进入我的中心
            startActivity(new Intent(getActivity(), MyActivity.class));
        });
        return mineView;
    }
}
