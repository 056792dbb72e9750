package com.app.ui.share.bean;

/**
 * One of the user's shares.
 */
public class ShareItem {
    public int id;
    public String name;
    public String iconUrl;
    public String password;
    /**
     * Expiry in seconds.
     */
    public long expiredTime;
}
