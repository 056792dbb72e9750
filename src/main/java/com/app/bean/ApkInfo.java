/*
 * Immutable value holder for one APK file: the constructor fills all eight final fields, and four
 * getters expose the app name, file name, icon and path.
 */
package com.app.bean;

import android.graphics.drawable.Drawable;

/**
 * An APK file found in storage.
 */
public class ApkInfo {
    private final String appName;
    private final String fileName;
    private final String packageName;
    private final String versionName;
    private final Drawable icon;
    private final String filePath;
    private final long fileSize;
    private final long lastModified;

    /**
     * Takes every value as given with no checks, so a null string or icon passes straight through
     * to the getters.
     */
    public ApkInfo(String appName, String fileName, String packageName, String versionName, Drawable icon,
                   String filePath, long fileSize, long lastModified) {
        this.appName = appName;
        this.fileName = fileName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.icon = icon;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
    }

    public String getAppName() {
        return appName;
    }

    public String getFileName() {
        return fileName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getFilePath() {
        return filePath;
    }
}
