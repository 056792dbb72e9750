/*
 * The constructor sends a GET to get_app_middle_ads.php under HawkConfig.CONFIG.www at once; the
 * callback joins the content field of each data item with <br> and writes the result as HTML into
 * the stored view.
 */
package com.app.ui.home.node.share.view;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.app.util.HawkConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the middle ad texts and shows them in the given text view; on a failed fetch the view
 * keeps its text.
 */
public class MiddleAdManager {
    private final TextView textView;

    public MiddleAdManager(Context context, TextView textView) {
        this.textView = textView;
        OkGo.<String>get(HawkConfig.CONFIG.www + "/wen/get_app_middle_ads.php").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // A reply whose success flag is false ends here and leaves the view untouched.
                    if (!json.getBoolean("success")) {
                        return;
                    }
                    JSONArray data = json.getJSONArray("data");
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < data.length(); i++) {
                        // The separator goes only between items: contents a, b, c become
                        // a<br>b<br>c, and an empty array sets empty text.
                        text.append(i == 0 ? "" : "<br>").append(data.getJSONObject(i).getString("content"));
                    }
                    // Html.fromHtml turns the <br> separators into line breaks and renders any
                    // markup inside the contents.
                    MiddleAdManager.this.textView.setText(Html.fromHtml(text.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
