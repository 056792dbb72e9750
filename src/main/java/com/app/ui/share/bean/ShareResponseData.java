package com.app.ui.share.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * What the share chain hands from step to step.
 */
public class ShareResponseData {
    public Context context;
    /**
     * Its sourceDir is the APK file.
     */
    public ApplicationInfo app;
    /**
     * Upload progress, 0 to 1.
     */
    public float progress;
    /**
     * Set once a share code is known.
     */
    public ShareResponse response;
}
