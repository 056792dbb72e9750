/*
 * Reads an app id plus password and zuhema extras from the intent, posts them to the
 * application_accept API and picks the App with that id from the returned list. Until a match is
 * shown the download button stays disabled, so download() can rely on app being set. A download
 * streams the body into a file, posting percent progress to the UI thread, then hands the file to
 * the installer through a FileProvider content URI. A parse failure, a missing id or a network
 * error all end in fail(), which toasts and closes the page.
 */
package com.app.ui.accept;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.app.base.activity.division.BackViewDivision;
import com.app.bean.App;
import com.app.bean.Msg;
import com.app.util.SimpleToast;
import com.app.util.ToolUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tvzhushou.sjapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.ui.home.holder.AppHeaderBinding;

/**
 * Shows one app of a share or combination code, downloads its APK into the app's Downloads
 * folder and opens the system installer on it.
 */
public class AcceptDetailActivity extends AppCompatActivity {
    /**
     * Set only by show(); download() reads it and is reachable only after show() has enabled the
     * button.
     */
    private App app;
    private TextView progressText;
    private Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_detail);
        AppHeaderBinding header = AppHeaderBinding.bind(findViewById(R.id.title));
        header.titleText.setText("应用详情");
        getLifecycle().addObserver(new BackViewDivision(header.backImage));
        progressText = findViewById(R.id.progressText);
        downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(v -> download());
        // Stays disabled until the server reply has been matched, so a click cannot reach
        // download() while app is still null.
        downloadButton.setEnabled(false);
        OkGo.<String>post(ToolUtils.setApi("application_accept"))
                .params("password", getIntent().getStringExtra("password"))
                .params("zuhema", getIntent().getStringExtra("zuhema"))
                .params("is_download", true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A null msg list makes the loop below throw, which the catch turns
                            // into fail().
                            Msg<List<App>> msg = new Gson().fromJson(response.body(), new TypeToken<Msg<List<App>>>() {
                            }.getType());
                            // Defaults to 0 when the extra is absent; then only a listed app with
                            // id 0 would match.
                            int id = getIntent().getIntExtra("id", 0);
                            for (App item : msg.msg) {
                                if (item.id == id) {
                                    show(item);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after any exception or when no listed app has the wanted id.
                        fail();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        fail();
                    }
                });
    }

    private void fail() {
        SimpleToast.get().show("分享码或组合码无效或已过期");
        finish();
    }

    private void show(App item) {
        app = item;
        ((TextView) findViewById(R.id.appName)).setText(item.name);
        ((TextView) findViewById(R.id.appVersion)).setText(item.version);
        ((TextView) findViewById(R.id.appSize)).setText(item.size);
        Glide.with(this).load(item.icon).placeholder(R.drawable.img_error).error(R.drawable.img_error)
                .into((ImageView) findViewById(R.id.appIcon));
        downloadButton.setEnabled(true);
        downloadButton.requestFocus();
    }

    private void download() {
        downloadButton.setEnabled(false);
        // The .apk suffix is added only when missing, e.g. Foo becomes Foo.apk while Foo.apk stays
        // as is; FileOutputStream overwrites an existing file of that name.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                app.name.endsWith(".apk") ? app.name : app.name + ".apk");
        OkGo.<File>get(app.url).execute(new AbsCallback<File>() {
            @Override
            public File convertResponse(okhttp3.Response response) throws IOException {
                long total = response.body().contentLength();
                long written = 0;
                // Starts at -1 so the first computed percent, even 0, differs and is shown.
                int shown = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        // An unknown length (contentLength -1) shows 0% throughout; 4096 of 8192
                        // bytes gives 50. The product written * 100 stays in long, so large files
                        // do not overflow int.
                        int percent = total > 0 ? (int) (written * 100 / total) : 0;
                        // Posts only when the whole percent changes, so at most 101 updates (0 to
                        // 100) reach the UI.
                        if (percent != shown) {
                            shown = percent;
                            runOnUiThread(() -> progressText.setText("下载中..." + percent + "%"));
                        }
                    }
                }
                return file;
            }

            @Override
            public void onSuccess(Response<File> response) {
                progressText.setText("下载完成");
                install(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                progressText.setText("下载失败");
                // Re-enabled so the user can retry; a partly written file is overwritten by the
                // next attempt.
                downloadButton.setEnabled(true);
            }
        });
    }

    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a provider declared as the package name plus .fileprovider, or
        // getUriForFile throws IllegalArgumentException.
        Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
        // Lets the installer read the content URI without the file itself being made readable to
        // other apps.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
