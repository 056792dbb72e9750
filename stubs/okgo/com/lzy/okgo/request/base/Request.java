// Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request): only the members the app calls.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Shared part of GET and POST requests. R is the concrete request type that the chain methods
 * return. A failed call (IOException) is retried up to retryCount more times, 3 by default.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    /** String params in insertion order; a repeated key replaces the earlier value. */
    protected final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();
    protected int retryCount = 3;

    protected Request(String url) {
        this.url = url;
    }

    /** A null key or value is skipped. */
    public R params(String key, String value) {
        if (key != null && value != null) urlParams.put(key, value);
        return (R) this;
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** A null key or file is skipped. */
    public R params(String key, File file) {
        if (key != null && file != null) fileParams.put(key, file);
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /** Builds the OkHttp request; wraps a body in upload progress reporting when callback is not null. */
    protected abstract okhttp3.Request generateRequest(AbsCallback<T> callback);

    /** Blocking; returns the raw reply, which the caller closes. */
    public okhttp3.Response execute() throws IOException {
        okhttp3.Request request = generateRequest(null);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        for (int attempt = 0; ; attempt++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                // The blocking call is retried here too; OkGo's own blocking execute makes one
                // call with no retries.
                if (attempt >= retryCount) throw e;
            }
        }
    }

    /** Async; convertResponse runs on the worker thread, the other callbacks on the main thread. */
    public void execute(AbsCallback<T> callback) {
        enqueue(OkGo.getInstance().getOkHttpClient(), generateRequest(callback), callback, 0);
    }

    private void enqueue(final OkHttpClient client, final okhttp3.Request request,
                         final AbsCallback<T> callback, final int attempt) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException leads to a retry here, while OkGo retries only after a
                // SocketTimeoutException.
                if (attempt < retryCount && !call.isCanceled()) {
                    enqueue(client, request, callback, attempt + 1);
                } else {
                    postError(callback, Response.<T>error(null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Every non-2xx reply goes to onError here; OkGo sends only 404 and 5xx there
                    // and passes other codes through convertResponse to onSuccess.
                    if (raw.isSuccessful()) {
                        final T body;
                        try {
                            body = callback.convertResponse(raw);
                        } catch (Throwable t) {
                            postError(callback, Response.<T>error(null, t));
                            return;
                        }
                        final Response<T> success = Response.success(body);
                        OkGo.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only onSuccess or onError reaches the callback here; OkGo also
                                // calls onStart before the request and onFinish after either
                                // result.
                                callback.onSuccess(success);
                            }
                        });
                    } else {
                        IOException e = new IOException("HTTP " + raw.code() + " " + raw.message());
                        T body = null;
                        try {
                            body = callback.convertResponse(raw); // best effort
                        } catch (Throwable ignored) {
                        }
                        postError(callback, Response.error(body, e));
                    }
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void postError(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }

    /** Wraps a body so that bytes handed to OkHttp's sink are counted and reported. */
    protected static RequestBody withProgress(RequestBody body, AbsCallback<?> callback) {
        return callback == null ? body : new ProgressRequestBody(body, callback);
    }

    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<?> callback;

        ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Counting restarts on each write (OkHttp may write the body again on a retry).
            CountingSink counting = new CountingSink(sink, contentLength());
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
            counting.finish();
        }

        private final class CountingSink extends ForwardingSink {
            private final long total; // -1 when unknown
            private long written;
            private long lastReported;
            private boolean finalReported;

            CountingSink(Sink delegate, long total) {
                super(delegate);
                this.total = total;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (total > 0 && !finalReported) {
                    if (written >= total) {
                        finalReported = true;
                        report(written, total, 1f);
                    } else if ((written - lastReported) * 100 >= total) { // at least ~1% more
                        lastReported = written;
                        report(written, total, (float) written / total);
                    }
                }
            }

            void finish() {
                if (!finalReported) {
                    finalReported = true;
                    report(written, total > 0 ? total : written, 1f);
                }
            }

            private void report(long current, long totalSize, float fraction) {
                final Progress progress = new Progress();
                progress.currentSize = current;
                progress.totalSize = totalSize;
                progress.fraction = fraction;
                OkGo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.uploadProgress(progress);
                    }
                });
            }
        }
    }
}
