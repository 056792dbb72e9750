// Stand-in for OkGo 3.x (com.lzy.okgo.callback.AbsCallback): only the members the app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Runs on the OkHttp worker thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Runs on the main thread. */
    public abstract void onSuccess(Response<T> response);

    /** Runs on the main thread. */
    public void onError(Response<T> response) {
    }

    /** Runs on the main thread. */
    public void uploadProgress(Progress progress) {
    }
}
