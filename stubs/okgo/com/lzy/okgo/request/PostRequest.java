// Stand-in for OkGo 3.x (com.lzy.okgo.request.PostRequest): only the members the app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST body: the upJson text if set; else multipart/form-data when isMultipart(true) or any
 * file param was added (files as application/octet-stream parts); else a url-encoded form.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private boolean isMultipart;
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(AbsCallback<T> callback) {
        RequestBody body = withProgress(generateBody(), callback);
        return new okhttp3.Request.Builder().url(url).post(body).build();
    }

    private RequestBody generateBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        boolean hasParts = !urlParams.isEmpty() || !fileParams.isEmpty();
        // With no params this sends an empty url-encoded form, while OkGo builds multipart
        // whenever isMultipart(true) is set, which OkHttp rejects when it has no parts.
        if ((isMultipart || !fileParams.isEmpty()) && hasParts) { // an empty multipart body is invalid
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : fileParams.entrySet()) {
                File file = e.getValue();
                // Every file goes as octet-stream here; OkGo guesses the part type from the file
                // name.
                builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }
}
