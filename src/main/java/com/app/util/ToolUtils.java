/*
 * Builds API URLs by appending /api/ and the call name to the configured base URL. Reads login
 * state from the stored token, where a null or empty token counts as logged out.
 */
package com.app.util;

import android.content.Context;
import android.text.TextUtils;

public class ToolUtils {
    /**
     * The vip value of a lifetime member.
     */
    public static final long LIFETIME_VIP = 999999999L;

    public static String setApi(String name) {
        return HawkConfig.CONFIG.www + "/api/" + name;
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(token(context));
    }

    public static String token(Context context) {
        return new SharedPreferencesUtils(context).get(HawkConfig.KEY_TOKEN, null);
    }

    public static boolean isLVip(long vip) {
        return vip == LIFETIME_VIP;
    }
}
