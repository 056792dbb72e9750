package com.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.home.HomeActivity;
import com.app.ui.my.node.login.division.CodeLogin;
import com.app.util.HawkConfig;
import com.app.util.ToolUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tvzhushou.sjapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import server.BackendServer;

/**
 * Runs each test against its own server stand-in on loopback, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected Application app;
    private final List<HttpServer> fixedServers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        HawkConfig.CONFIG.www = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which would still point at an
     * earlier test's storage folders, since Robolectric gives every test new ones.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        for (HttpServer fixed : fixedServers) {
            fixed.stop(0);
        }
    }

    /**
     * Starts a server on loopback that answers every call with code 200 and that body once
     * release is counted down; returns its address.
     */
    protected String fixedServer(String body, CountDownLatch release) throws IOException {
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        fixedServers.add(fixed);
        return "http://127.0.0.1:" + fixed.getAddress().getPort();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the app at HomeActivity and shows the tab at that index, as a click on it does.
     */
    protected static HomeActivity home(int tab) {
        return homeController(tab).get();
    }

    protected static ActivityController<HomeActivity> homeController(int tab) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView tabs = controller.get().findViewById(R.id.tabListView);
        tabs.findViewHolderForAdapterPosition(tab).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Registers and logs in through the app's own login.
     */
    protected void login(String account, String password) {
        new CodeLogin(app, account, password).login();
        waitFor("login", () -> ToolUtils.isLogin(app));
    }

    /**
     * The shown view under root whose text is exactly text, or null.
     */
    protected static TextView shownText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Installs a package whose APK is the given file; a launchable one has a launcher activity.
     */
    protected void installApp(String packageName, String label, int flags, boolean launchable, File apk) {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(pm).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addActivityIfNotPresent(main);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Writes a real APK (the build's own resource package, which parses) as dir/name.
     */
    protected static File apk(File dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), file.toPath());
        return file;
    }

    /**
     * Posts a form straight to the server's API call, as a second client would, and returns the
     * reply's body.
     */
    protected String api(String name, String... keysAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "/api/" + name).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * Uploads a file of that name and shares it for the logged-in user; returns its code.
     */
    protected String shareFile(String name) throws Exception {
        OkHttpClient client = new OkHttpClient();
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), name.getBytes()))
                .build();
        JsonObject metadata;
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "/upload").post(upload).build()).execute()) {
            metadata = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("msg");
        }
        JsonObject share = new JsonObject();
        share.addProperty("token", ToolUtils.token(app));
        share.add("metadata", metadata);
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), share.toString());
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "/api/application_share").post(json).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("msg").getAsString();
        }
    }

    protected static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
