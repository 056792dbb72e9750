/*
 * Tests the share flow from the my-apps list: a row click opens a 分享确认 dialog, and confirming
 * either ends in a dialog carrying the share code or stops with a toast or a login screen. share
 * drives one such run and returns the code or null; the tests then check the upload count and what
 * the server answers for the code.
 */
package com.app.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.ui.home.HomeActivity;
import com.app.ui.my.MyActivity;
import com.tvzhushou.sjapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Sharing an installed app or a local APK from the "my apps" tab.
 */
public class ShareTest extends AppTestBase {
    private File apkDir() {
        return app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Clicks the row, confirms, and waits for the chain to end in a share code (returned) or a
     * toast (null).
     */
    private static String share(HomeActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.appListView);
        waitFor("rows", () -> list.getChildCount() > row);
        // Cleared so a toast left by an earlier share cannot end the wait at once.
        ShadowToast.reset();
        list.getChildAt(row).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享确认", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // && binds before ||: the run ends when the newest dialog is neither a progress dialog nor
        // the confirm dialog, or when a toast or a started activity shows up.
        waitFor("the share's end", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != confirm
                || ShadowToast.getTextOfLatestToast() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // No new result dialog means the run stopped at a toast or a started activity.
        if (result == confirm || result instanceof ProgressDialog) {
            return null;
        }
        String message = shadowOf(result).getMessage().toString();
        assertTrue(message, message.startsWith("分享码为: "));
        return message.substring("分享码为: ".length());
    }

    private void loginAsVip(String account) {
        login(account, "secret");
        // VIP until one day from now, in seconds.
        server.makeVip(account, System.currentTimeMillis() / 1000 + 86400);
    }

    @Test
    public void sharingAnInstalledAppGivesACodeTheServerHolds() throws Exception {
        loginAsVip("sharer");
        installApp("com.example.game", "Game", 0, true, apk(apkDir(), "game/base.apk"));
        String code = share(home(0), 0);

        assertEquals(1, server.uploadCount());
        // Accepting the code without downloading lists the shared file as base.apk, the installed
        // app's APK file name.
        String accepted = api("application_accept", "password", code, "zuhema", code, "is_download", "false");
        assertTrue(accepted, accepted.contains("\"name\":\"base.apk\""));
    }

    @Test
    public void sharingALocalApkTwiceUploadsItOnceWithOneCode() throws Exception {
        loginAsVip("sharer");
        apk(apkDir(), "tool.apk");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity activity = home(0);
        activity.findViewById(R.id.localApkRadio).performClick();
        waitFor("the apk", () -> ((TextView) activity.findViewById(R.id.apk_file_name)) != null);

        String code = share(activity, 0);
        assertEquals(6, code.length());
        // A second share of the same file gives the same code and no second upload.
        assertEquals(code, share(activity, 0));
        assertEquals(1, server.uploadCount());
    }

    @Test
    public void refusalsEndAsTheChainSays() throws Exception {
        installApp("com.example.allowed", "Allowed", 0, true, apk(apkDir(), "allowed/base.apk"));
        installApp("com.example.blocked", "Blocked", 0, true, apk(apkDir(), "blocked/base.apk"));
        HomeActivity activity = home(0);

        // Without a login the share stops by opening MyActivity with needLogin, the flag that
        // makes it close after logging in.
        assertEquals(null, share(activity, 0));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("needLogin", false));

        login("unpaid", "secret");
        assertEquals(null, share(activity, 0));
        assertEquals("VIP会员已过期，请续费后上传", ShadowToast.getTextOfLatestToast());

        // Row 1 is Blocked in name order; no refusal uploads anything.
        assertEquals(null, share(activity, 1));
        assertEquals("该应用禁止分享", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.uploadCount());
    }
}
