/*
 * Reads a combination code and a serialized App list from the intent, titles the page with the
 * code and binds each App into a row showing name, version, size and an icon loaded by Glide.
 * Clicking a row starts AcceptDetailActivity with that row's id and the code, so the detail page
 * fetches the list again and shows the same app.
 */
package com.app.ui.accept;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.activity.division.BackViewDivision;
import com.app.bean.App;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tvzhushou.sjapp.R;

import java.util.List;

import app.ui.home.holder.AppHeaderBinding;

/**
 * Lists the apps under a combination code; a click opens one's detail page with that code.
 */
public class CombinationAppListActivity extends AppCompatActivity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_app_list);
        String code = getIntent().getStringExtra("combinationCode");
        // Unchecked cast: the extra must hold a serialized List of App, and this one list backs
        // both the adapter and the click lookup below.
        List<App> apps = (List<App>) getIntent().getSerializableExtra("appList");
        AppHeaderBinding header = AppHeaderBinding.bind(findViewById(R.id.title));
        header.titleText.setText("组合码: " + code);
        getLifecycle().addObserver(new BackViewDivision(header.backImage));
        RecyclerView appListView = findViewById(R.id.appListView);
        appListView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<App, BaseViewHolder> adapter = new BaseQuickAdapter<App, BaseViewHolder>(R.layout.app_info_item, apps) {
            @Override
            protected void convert(BaseViewHolder helper, App item) {
                helper.setText(R.id.appName, item.name).setText(R.id.appVersion, item.version).setText(R.id.appSize, item.size);
                // The error image doubles as placeholder, so a row shows it while loading and
                // keeps it when the icon URL fails.
                Glide.with(mContext).load(item.icon).placeholder(R.drawable.img_error).error(R.drawable.img_error)
                        .into((ImageView) helper.getView(R.id.appIcon));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, AcceptDetailActivity.class);
            // position indexes the same apps list the adapter shows, so the id belongs to the
            // clicked row.
            intent.putExtra("id", apps.get(position).id);
            // The code goes under both keys, since AcceptDetailActivity sends both password and
            // zuhema to the server.
            intent.putExtra("password", code);
            intent.putExtra("zuhema", code);
            startActivity(intent);
        });
        appListView.setAdapter(adapter);
    }
}
