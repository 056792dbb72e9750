/*
 * Turns its input into an ApplicationInfo and emits it, with the context, in a new
 * ShareResponseData whose app.sourceDir is the file that CheckMd5Subscribe hashes. Input that
 * contains the path separator is taken as a file path, and anything else as an installed package
 * name. A missing file or an unknown package ends the stream with onError, and nothing is emitted.
 */
package com.app.ui.share.subscribe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.ui.share.bean.ShareResponseData;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;

/**
 * Emits the APK to share: an installed package by name, or an APK file by path.
 */
public class GetApkSubscribe implements ObservableOnSubscribe<ShareResponseData> {
    private final Context context;
    private final String packageNameOrPath;

    public GetApkSubscribe(Context context, String packageNameOrPath) {
        this.context = context;
        this.packageNameOrPath = packageNameOrPath;
    }

    @Override
    public void subscribe(ObservableEmitter<ShareResponseData> emitter) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app;
        // For example, "/sdcard/a.apk" is read as a path and "some.pkg" as a package name.
        if (packageNameOrPath.contains(File.separator)) {
            if (!new File(packageNameOrPath).isFile()) {
                emitter.onError(new RuntimeException("文件不存在: " + packageNameOrPath));
                return;
            }
            // getPackageArchiveInfo gives null when the file does not parse as an APK. sourceDir
            // and publicSourceDir are set in both cases, so they name this very file whichever way
            // app was made.
            PackageInfo archive = pm.getPackageArchiveInfo(packageNameOrPath, 0);
            // An archive that does not parse is still shared, by its file alone.
            app = archive != null && archive.applicationInfo != null ? archive.applicationInfo : new ApplicationInfo();
            app.sourceDir = packageNameOrPath;
            app.publicSourceDir = packageNameOrPath;
        } else {
            try {
                app = pm.getApplicationInfo(packageNameOrPath, 0);
            } catch (PackageManager.NameNotFoundException e) {
                emitter.onError(new RuntimeException("应用不存在: " + packageNameOrPath));
                return;
            }
        }
        ShareResponseData data = new ShareResponseData();
        data.context = context;
        data.app = app;
        emitter.onNext(data);
        emitter.onComplete();
    }
}
