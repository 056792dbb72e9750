/*
 * At process start, initialises SimpleToast with this application and copies the server_url string
 * resource into HawkConfig.CONFIG.www for later requests.
 */
package com.app.base;

import android.app.Application;

import com.app.util.HawkConfig;
import com.app.util.SimpleToast;
import com.tvzhushou.sjapp.R;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SimpleToast.init(this);
        HawkConfig.CONFIG.www = getString(R.string.server_url);
    }
}
