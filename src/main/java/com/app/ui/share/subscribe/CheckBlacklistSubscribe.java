/*
 * When subscribed, posts the package name of data.app to application_blacklist through
 * ApiUtils.post, which returns the parsed reply directly, and turns the reply code into either one
 * emission or an error.
 */
package com.app.ui.share.subscribe;

import com.app.bean.Msg;
import com.app.ui.share.bean.ShareResponseData;
import com.app.util.ToolUtils;
import com.app.util.http.ApiUtils;
import com.lzy.okgo.OkGo;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Asks the server whether the package may be shared; passes the data on, or ends with the
 * server's reason.
 */
public class CheckBlacklistSubscribe implements ObservableOnSubscribe<ShareResponseData> {
    private final ShareResponseData data;

    public CheckBlacklistSubscribe(ShareResponseData data) {
        this.data = data;
    }

    @Override
    public void subscribe(ObservableEmitter<ShareResponseData> emitter) throws Exception {
        // An exception thrown here reaches the emitter's onError through Observable.create.
        Msg<String> msg = ApiUtils.post(OkGo.<String>post(ToolUtils.setApi("application_blacklist"))
                .params("package", data.app.packageName));
        // Any code other than 200 fails the stream with msg.msg as the message, so later steps
        // never run.
        if (msg.code != 200) {
            emitter.onError(new RuntimeException(msg.msg));
            return;
        }
        // On success the same data object is emitted unchanged, then the stream completes.
        emitter.onNext(data);
        emitter.onComplete();
    }
}
