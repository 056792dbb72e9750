package com.app.util;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

public class OkGoHelper {
    /**
     * Gives the HTTP client timeouts long enough for uploading an APK.
     */
    public static void initForUpload() {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .build());
    }
}
