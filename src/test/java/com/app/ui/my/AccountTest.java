/*
 * Drives the account screens of MyActivity against the test server: registration and login,
 * refusals, the VIP line and logout, share extension and deletion, and card-code renewal. Each
 * test reaches MyActivity either through openMine, which clicks the mine tab's fragment and builds
 * the activity from the intent that click started, or directly with a needLogin intent. Forms go
 * in through submit, and outcomes are checked through the fragment in the container, shown texts,
 * toasts and api calls made straight to the server.
 */
package com.app.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.ui.home.HomeActivity;
import com.app.ui.home.node.mine.MineFragment;
import com.app.ui.my.node.login.LoginFragment;
import com.app.ui.my.node.my.MyFragment;
import com.app.ui.my.node.renew.RenewVipActivity;
import com.app.util.HawkConfig;
import com.app.util.ToolUtils;
import com.tvzhushou.sjapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/**
 * The account area, opened from the "mine" tab.
 */
public class AccountTest extends AppTestBase {
    /**
     * Robolectric records but does not launch started activities, so the intent captured from the
     * home activity is built and set up by hand.
     */
    private static MyActivity openMine() {
        HomeActivity home = home(3);
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MineFragment) {
                page.requireView().performClick();
            }
        }
        return Robolectric.buildActivity(MyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static Fragment page(MyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Toasts are reset first so that a wait for a non-null toast sees only this submission's
     * answer; the form is sent by the IME done action on the password field, not by a button.
     */
    private static void submit(MyActivity activity, String account, String password) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.accountEditText)).setText(account);
        EditText passwordEdit = activity.findViewById(R.id.passwordEditText);
        passwordEdit.setText(password);
        passwordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void newAccountRegistersAndTurnsToMyInfo() {
        MyActivity activity = openMine();
        assertTrue(page(activity) instanceof LoginFragment);
        // An account the server has not seen is registered and logged in by the same submission.
        submit(activity, "newcomer", "secret");
        waitFor("my info", () -> page(activity) instanceof MyFragment
                && shownText(window(activity), "newcomer") != null);
        assertTrue(ToolUtils.isLogin(activity));
    }

    @Test
    public void loginAskedForBySharingClosesThePage() {
        // With needLogin set, a successful login finishes the activity instead of turning to my
        // info.
        MyActivity activity = Robolectric.buildActivity(MyActivity.class,
                new Intent(app, MyActivity.class).putExtra("needLogin", true)).setup().get();
        submit(activity, "sharer", "secret");
        waitFor("the page to close", activity::isFinishing);
        assertTrue(ToolUtils.isLogin(activity));
    }

    @Test
    public void loginRefusalsShowTheServersReason() throws Exception {
        // alice is registered straight through the api with password right, so the login below
        // fails only on the password.
        api("user_reg", "account", "alice", "password", "right");
        MyActivity activity = openMine();
        submit(activity, "alice", "wrong");
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // An empty password gives a different refusal, and neither refusal leaves the login page
        // or logs in.
        submit(activity, "alice", "");
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(page(activity) instanceof LoginFragment);
        assertFalse(ToolUtils.isLogin(activity));
    }

    @Test
    public void myInfoShowsTheUserAndExitReturnsToLogin() {
        login("lifer", "secret");
        // A lifetime VIP shows 永久 as its expiry and hides the renew button.
        server.makeVip("lifer", ToolUtils.LIFETIME_VIP);
        MyActivity activity = openMine();
        waitFor("the vip line", () -> shownText(window(activity), "VIP到期时间: 永久") != null);
        assertNotNull(shownText(window(activity), "lifer"));
        assertEquals(View.GONE, activity.findViewById(R.id.renewVipButton).getVisibility());
        waitFor("the banner", () -> activity.findViewById(R.id.adBannerLayout).isShown());

        activity.findViewById(R.id.exitButton).performClick();
        waitFor("the login page", () -> page(activity) instanceof LoginFragment);
        assertFalse(ToolUtils.isLogin(activity));
        activity.findViewById(R.id.backImageView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mySharesCanBeExtendedAndDeleted() throws Exception {
        login("sharer", "secret");
        String first = shareFile("first.apk");
        shareFile("second.apk");
        MyActivity activity = openMine();
        RecyclerView shares = activity.findViewById(R.id.shareRecyclerView);
        waitFor("two shares", () -> shares.getChildCount() == 2);
        assertNotNull(shownText(shares.getChildAt(0), first));
        // Taken before the extension; the expiry counts seconds, so seven days add 7 * 86400 =
        // 604800.
        long expiry = expiry(first);

        shares.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.extendButton).performClick();
        waitFor("the extension", () -> "延期成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expiry + 7 * 86400, expiry(first));

        shares.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shares.getAdapter().getItemCount());
        assertEquals(-1, expiry(first));
    }

    @Test
    public void aReloadWithNoShareListEmptiesTheList() throws Exception {
        login("sharer", "secret");
        shareFile("first.apk");
        MyActivity activity = openMine();
        RecyclerView shares = activity.findViewById(R.id.shareRecyclerView);
        waitFor("the share", () -> shares.getChildCount() == 1);

        // Every later request now gets code 200 with a null msg, so the extension succeeds but the
        // reload that follows returns no list, and the adapter must empty instead of keeping the
        // old row.
        HawkConfig.CONFIG.www = fixedServer("{\"code\":200,\"msg\":null}", new CountDownLatch(0));
        shares.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.extendButton).performClick();
        waitFor("the empty list", () -> shares.getChildCount() == 0);
        assertEquals("延期成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The share's expiry as the server lists it, or -1 when it is gone.
     */
    private long expiry(String code) throws Exception {
        for (com.google.gson.JsonElement share : com.google.gson.JsonParser.parseString(
                api("application_share_list", "token", ToolUtils.token(app))).getAsJsonObject().getAsJsonArray("msg")) {
            if (share.getAsJsonObject().get("password").getAsString().equals(code)) {
                return share.getAsJsonObject().get("expiredTime").getAsLong();
            }
        }
        return -1;
    }

    @Test
    public void renewalTypesACardCodeWhichTheServerRefuses() throws Exception {
        login("unpaid", "secret");
        MyActivity activity = openMine();
        waitFor("my info", () -> shownText(window(activity), "unpaid") != null);
        activity.findViewById(R.id.renewVipButton).performClick();
        // The renew page is started for a result, so it is built from that captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RenewVipActivity.class.getName(), intent.getComponent().getClassName());

        RenewVipActivity renew = Robolectric.buildActivity(RenewVipActivity.class, intent).setup().get();
        View window = window(renew);
        // Keypad trace: 1, 2, 3 give 123; 删除 drops the last digit to 12; 清空 clears; 9, 8, 7 give
        // 987; the final 删除 leaves 98.
        for (String key : new String[]{"1", "2", "3", "删除", "清空", "9", "8", "7", "删除"}) {
            shownText(window, key).performClick();
        }
        assertNotNull(shownText(renew.findViewById(R.id.codeEditView), "98"));
        renew.findViewById(R.id.confirmButton).performClick();
        waitFor("the answer", () -> "卡密无效".equals(ShadowToast.getTextOfLatestToast()));
        // The page still returns RESULT_OK after the refusal, and the server keeps the account
        // without VIP.
        assertEquals(Activity.RESULT_OK, shadowOf(renew).getResultCode());
        assertTrue(api("get_info", "token", ToolUtils.token(app)).contains("\"vipState\":false"));
    }
}
