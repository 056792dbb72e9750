/*
 * Tests the local-app lists against packages and files set up in the Robolectric environment.
 * Before each test, putApks spreads four APK files over the public Downloads folder, a subfolder
 * of it and the app's own Downloads folder, so a test can tell which folders and depths a list
 * scans. Tests drive the activity by clicks and direct permission callbacks, wait for the
 * asynchronous lists to fill, then compare row texts read by rows.
 */
package com.app.ui.home.node;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.ui.home.HomeActivity;
import com.tvzhushou.sjapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The "my apps" tab (installed apps, local APKs) and the USB-install tab.
 */
public class LocalAppsTest extends AppTestBase {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private File publicDownloads;
    private File appDownloads;

    @Before
    public void putApks() throws Exception {
        publicDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        appDownloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        apk(publicDownloads, "b.apk");
        apk(publicDownloads, "sub/c.apk");
        apk(appDownloads, "a.apk");
        // z.apk holds three bytes, not a package archive; the local list still shows it, with its
        // file name in the name column.
        File broken = new File(publicDownloads, "z.apk");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
    }

    /**
     * Each row's texts, by the views' ids.
     */
    private static List<String> rows(HomeActivity activity, int listId, int textId) {
        // Reads only the attached child views in child order, so a row not laid out is not
        // included.
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsLaunchableUserAppsByNameWithStorage() throws Exception {
        // With Robolectric's 4096-byte StatFs blocks, 524288 blocks make 2 GiB total and 262144
        // free and available blocks make 1 GiB, giving the 2.0GB / 1.0GB line checked below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 524288, 262144, 262144);
        File apk = apk(appDownloads, "x/app.apk");
        installApp("com.example.beta", "Beta", 0, true, apk);
        installApp("com.example.alpha", "Alpha", 0, true, apk);
        // The system-flagged app and the one installed with false are expected to be left out,
        // leaving two rows, with Alpha first by name although Beta was installed first.
        installApp("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, true, apk);
        installApp("com.example.hidden", "Hidden", 0, false, apk);

        HomeActivity activity = home(0);
        waitFor("apps", () -> ((RecyclerView) activity.findViewById(R.id.appListView)).getChildCount() == 2);
        assertEquals(List.of("Alpha", "Beta"), rows(activity, R.id.appListView, R.id.appName));
        assertNotNull(shownText(window(activity), "总空间: 2.0GB / 可用: 1.0GB"));
    }

    @Test
    public void noInstalledAppsShowsEmptyState() {
        HomeActivity activity = home(0);
        waitFor("empty state", () -> shownText(window(activity), "暂无数据") != null);
    }

    @Test
    public void localApksNeedStoragePermissionThenListDownloadsAndVolumes() {
        HomeActivity activity = home(0);
        activity.findViewById(R.id.localApkRadio).performClick();
        // Choosing local APKs without the permission asks for it with request code 100, the code
        // the callbacks below pass back.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要存储权限才能读取本地APK文件", ShadowToast.getTextOfLatestToast());
        assertNotNull(shownText(window(activity), "暂无数据"));

        // The grant is recorded on the shadow application before the granted callback, so the app
        // and the callback agree.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("apks", () -> ((RecyclerView) activity.findViewById(R.id.appListView)).getChildCount() == 4);
        // Rows come from both Downloads folders and the subfolder, ordered by file name: a.apk
        // from the app's folder, c.apk from sub.
        assertEquals(List.of("a.apk", "b.apk", "c.apk", "z.apk"), rows(activity, R.id.appListView, R.id.apk_file_name));
        assertEquals(List.of("手机助手", "手机助手", "手机助手", "z.apk"), rows(activity, R.id.appListView, R.id.apk_name));
    }

    @Test
    public void apkListsSkipStorageFoldersThatAreMissing() {
        shadowOf(app).grantPermissions(STORAGE);
        // With external storage in an unknown state, both lists are expected to end on the
        // empty-state text rather than on any file.
        ShadowEnvironment.setExternalStorageState("unknown");
        HomeActivity usb = home(2);
        // The empty text is looked for in the list's parent, so the check is confined to this
        // page.
        View usbList = (View) usb.findViewById(R.id.apkListView).getParent();
        waitFor("the usb list", () -> shownText(usbList, "暂无数据") != null);
        HomeActivity mine = home(0);
        mine.findViewById(R.id.localApkRadio).performClick();
        View localList = (View) mine.findViewById(R.id.appListView).getParent();
        waitFor("the local list", () -> shownText(localList, "暂无数据") != null);
    }

    @Test
    public void usbInstallListsTopLevelApksAndOpensTheInstaller() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        HomeActivity activity = home(2);
        // The USB list scans only the top level of both Downloads folders: sub/c.apk is absent,
        // leaving three rows.
        waitFor("apks", () -> ((RecyclerView) activity.findViewById(R.id.apkListView)).getChildCount() == 3);
        assertEquals(List.of("a.apk", "b.apk", "z.apk"), rows(activity, R.id.apkListView, R.id.apk_file_name));

        ((RecyclerView) activity.findViewById(R.id.apkListView)).getChildAt(1).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.tvzhushou.sjapp.fileprovider/"));
        // Child 1 was b.apk; reading the content URI back through the resolver proves it maps to
        // that file's bytes.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(publicDownloads, "b.apk").toPath()), in.readAllBytes());
        }
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
