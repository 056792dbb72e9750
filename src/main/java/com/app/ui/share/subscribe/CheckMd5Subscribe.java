/*
 * Hashes the chosen APK file with MD5 and asks the server's application_md5 call whether a share
 * already holds that hash. On a 200 reply with non-empty text, that text becomes the password of a
 * new ShareResponse on the data. The same data object is emitted once either way, and when there
 * is no match its response field is left as it was.
 */
package com.app.ui.share.subscribe;

import android.text.TextUtils;

import com.app.bean.Msg;
import com.app.ui.share.bean.ShareResponse;
import com.app.ui.share.bean.ShareResponseData;
import com.app.util.ToolUtils;
import com.app.util.http.ApiUtils;
import com.lzy.okgo.OkGo;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * When a share already holds the same APK file, fills in its code so that nothing is uploaded
 * again; otherwise passes the data on unchanged.
 */
public class CheckMd5Subscribe implements ObservableOnSubscribe<ShareResponseData> {
    private final ShareResponseData data;

    public CheckMd5Subscribe(ShareResponseData data) {
        this.data = data;
    }

    @Override
    public void subscribe(ObservableEmitter<ShareResponseData> emitter) throws Exception {
        Msg<String> msg = ApiUtils.post(OkGo.<String>post(ToolUtils.setApi("application_md5"))
                .params("token", ToolUtils.token(data.context))
                .params("md5", md5(data.app.sourceDir)));
        if (msg.code == 200 && !TextUtils.isEmpty(msg.msg)) {
            data.response = new ShareResponse();
            data.response.password = msg.msg;
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    /**
     * Reads the file in 8192-byte chunks, so a large APK is never held in memory whole. %032x pads
     * the unsigned BigInteger with leading zeros, so a digest that starts with a zero byte still
     * gives 32 hex digits.
     */
    private static String md5(String path) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
