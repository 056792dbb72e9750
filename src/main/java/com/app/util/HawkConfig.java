package com.app.util;

/**
 * Keys of the stored login, and the app's settings.
 */
public class HawkConfig {
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TOKEN = "token";
    public static final Config CONFIG = new Config();

    public static class Config {
        /**
         * The server's base URL, set from the server_url setting.
         */
        public String www;
    }
}
