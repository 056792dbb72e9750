/*
 * Drives the share-code tab of HomeActivity against the loopback server from AppTestBase. Shares
 * and combinations are made directly through the server or its API, as another client would. The
 * tests cover the live preview while a code is typed, and the confirm flow through the detail or
 * combination list page to the installer. They also cover the hot-app grid and its refresh, the
 * rotating ad lines, and hot-app replies that arrive after the screen is gone.
 */
package com.app.ui.accept;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.bean.HotAppInfo;
import com.app.ui.home.HomeActivity;
import com.app.ui.home.node.share.HotAppAdapter;
import com.app.util.HawkConfig;
import com.lzy.okgo.OkGo;
import com.tvzhushou.sjapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Receiving apps on the share-code tab, against shares that a second client made.
 */
public class ReceiveTest extends AppTestBase {
    /**
     * Opens the home screen on tab index 1 and sets the code directly; the tests then wait for the
     * preview without pressing any button.
     */
    private static HomeActivity typeCode(String code) {
        HomeActivity activity = home(1);
        ((EditText) activity.findViewById(R.id.codeEditText)).setText(code);
        return activity;
    }

    @Test
    public void typingACodePreviewsItsApps() throws Exception {
        login("sender", "secret");
        String one = shareFile("one.apk");
        // The combination C0FFEE holds both shares, so one test can check the single-app card as
        // well as the combination's count line.
        server.addCombination("C0FFEE", one, shareFile("two.apk"));

        // The code is typed in lower case but must show as the server's upper-case code, so the
        // field converts input as it is entered.
        HomeActivity activity = typeCode(one.toLowerCase());
        assertEquals(one, ((EditText) activity.findViewById(R.id.codeEditText)).getText().toString());
        LinearLayout cards = activity.findViewById(R.id.appInfoContainer);
        waitFor("the card", () -> shownText(cards, "one.apk") != null);

        ((EditText) activity.findViewById(R.id.codeEditText)).setText("C0FFEE");
        waitFor("the count", () -> shownText(cards, "等1个应用") != null);

        ((EditText) activity.findViewById(R.id.codeEditText)).setText("ABCDEF");
        waitFor("the toast", () -> "分享码或组合码无效或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // After an unknown code the cards are cleared, so no preview of C0FFEE is left behind.
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void confirmOpensTheDetailWhichDownloadsAndInstalls() throws Exception {
        login("sender", "secret");
        String code = shareFile("one.apk");
        HomeActivity activity = typeCode(code);
        activity.findViewById(R.id.confirmButton).performClick();
        waitFor("the detail page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcceptDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Robolectric only records started activities, so the detail page is built here from the
        // captured intent.
        AcceptDetailActivity page = Robolectric.buildActivity(AcceptDetailActivity.class, detail).setup().get();
        waitFor("the app", () -> shownText(window(page), "one.apk") != null);
        page.findViewById(R.id.downloadButton).performClick();
        waitFor("the installer", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "one.apk");
        // shareFile uploads the file's own name as its content, so the downloaded file must hold
        // exactly the text one.apk.
        assertEquals("one.apk", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void confirmOnACombinationListsItsApps() throws Exception {
        login("sender", "secret");
        server.addCombination("C0FFEE", shareFile("one.apk"), shareFile("two.apk"));
        HomeActivity activity = typeCode("C0FFEE");
        activity.findViewById(R.id.confirmButton).performClick();
        waitFor("the list page", () -> shadowOf(activity).peekNextStartedActivity() != null);

        CombinationAppListActivity list = Robolectric.buildActivity(CombinationAppListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView apps = list.findViewById(R.id.appListView);
        assertEquals(2, apps.getAdapter().getItemCount());
        // Clicks the second row. Its detail intent must carry the combination code as password,
        // not the share code of two.apk.
        apps.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AcceptDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C0FFEE", detail.getStringExtra("password"));
        assertNotNull(shownText(apps.getChildAt(1), "two.apk"));
    }

    /**
     * Runs on a 1280dp by 1280dp screen, so the grid lays out its cells and getChildAt(0) has a
     * view to read.
     */
    @Test
    @Config(qualifiers = "w1280dp-h1280dp")
    public void hotAppsShowEightSharesAndRefreshDealsAnother() throws Exception {
        login("sender", "secret");
        // Nine shares, one more than the grid shows, so a refresh always has another share it can
        // deal in.
        for (int i = 0; i < 9; i++) {
            shareFile("hot" + i + ".apk");
        }
        HomeActivity activity = home(1);
        RecyclerView grid = activity.findViewById(R.id.hotAppListView);
        waitFor("eight hot apps", () -> grid.getAdapter().getItemCount() == 8);
        assertTrue(((TextView) grid.getChildAt(0).findViewById(R.id.app_share_code)).getText().toString().matches("分享码: [0-9A-F]{6}"));

        Set<String> first = names(grid);
        Set<String> next = first;
        // A refresh may draw the same eight by chance, so it is retried up to 30 times until the
        // set of names changes. The test fails only if all 30 draws match the first.
        for (int i = 0; i < 30 && next.equals(first); i++) {
            activity.findViewById(R.id.refreshBtn).performClick();
            shadowOf(getMainLooper()).idle();
            next = names(grid);
        }
        assertEquals(8, next.size());
        assertNotEquals(first, next);
    }

    /**
     * Reads the adapter's data, not the views, so cells that are not laid out are still counted.
     */
    private static Set<String> names(RecyclerView grid) {
        Set<String> names = new HashSet<>();
        for (HotAppInfo app : ((HotAppAdapter) grid.getAdapter()).getData()) {
            names.add(app.getName());
        }
        return names;
    }

    @Test
    public void adLinesShowTheServersAds() {
        HomeActivity activity = home(1);
        TextView middle = activity.findViewById(R.id.middleAdContentText);
        waitFor("the middle ad", () -> middle.getText().toString().startsWith("这是一个本地广告位"));

        TextView first = activity.findViewById(R.id.adContentText1);
        TextView second = activity.findViewById(R.id.adContentText2);
        // The bottom lines rotate on the main looper's clock. idleFor advances fake time by two
        // seconds before each check, first of the second line and then of the first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the first bottom ad", () -> second.getText().toString().equals("欢迎使用本地测试服务"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("分享应用，只需一个提取码", first.getText().toString());

        View codeView = activity.findViewById(R.id.codeView);
        ((ViewGroup) codeView.getParent()).removeView(codeView);
        // Once codeView is detached, four more seconds of looper time must leave the second line
        // unchanged.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("欢迎使用本地测试服务", second.getText().toString());
    }

    @Test
    public void hotAppsAnsweredAfterTheScreenClosedShowNothing() throws Exception {
        // The fixed server holds every reply until this latch is released, so the hot-app requests
        // are still in flight when the screen is destroyed.
        CountDownLatch closed = new CountDownLatch(1);
        // The body is not JSON, so a reply that is still handled would go down its failure path.
        HawkConfig.CONFIG.www = fixedServer("not json", closed);
        homeController(1).pause().stop().destroy();
        closed.countDown();
        // Waits until OkGo has no running calls, so every reply has arrived before the looper is
        // idled.
        waitFor("the answers", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        // Replies that arrive after the screen closed must not show any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
