package com.app.ui.share.bean;

public class ShareResponse {
    /**
     * The share code.
     */
    public String password;
}
