/*
 * Runs the upload-and-share sequence for one app as an RxJava source. subscribe checks login and
 * VIP status, asks for the fastest upload server and posts the file there. It then sends the
 * server's reply, with the saved token, to the application_share endpoint to get a share code.
 * Every step reports through the same emitter and writes into the shared ShareResponseData. That
 * object is emitted at each upload progress step and once more with progress 1 and the parsed
 * ShareResponse before completion. The failure paths end in onError with a RuntimeException
 * carrying a message.
 */
package com.app.ui.share.subscribe;

import android.text.TextUtils;

import com.app.bean.Msg;
import com.app.bean.User;
import com.app.ui.share.bean.ShareResponse;
import com.app.ui.share.bean.ShareResponseData;
import com.app.util.HawkConfig;
import com.app.util.OkGoHelper;
import com.app.util.ServerSpeedTestUtil;
import com.app.util.SharedPreferencesUtils;
import com.app.util.ToolUtils;
import com.app.util.http.ApiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class UploadApkSubscribe implements ObservableOnSubscribe<ShareResponseData> {
    /**
     * Shared by all callbacks. progress and response are written in place and this same instance
     * is emitted each time, so subscribers see one object that changes.
     */
    private ShareResponseData data;

    public UploadApkSubscribe(ShareResponseData data) {
        this.data = data;
    }

    public static class RemoteServerResponse {
        public String url;

        private RemoteServerResponse() {
        }
    }

    /**
     * execute is synchronous, so this blocks the calling thread until the reply arrives. It
     * accepts two reply shapes: msg as the URL string, or msg as an object with a url field. The
     * second parse runs only when Gson throws on the first, as it does when msg is an object. It
     * returns null for a failed HTTP status, a missing body, a code other than 200 or a blank URL.
     */
    private String getRemoteServerUrl() throws IOException {
        PostRequest<String> request = OkGo.<String>post(ToolUtils.setApi("get_remote_server_url"))
                .params("api_key", "your_secret_api_key");
        Response res = request.execute();
        if (res.isSuccessful()) {
            okhttp3.ResponseBody body = res.body();
            if (body != null) {
                String jsonString = body.string();
                try {
                    Msg<String> stringMsg = new Gson().fromJson(jsonString, new TypeToken<Msg<String>>() {
                    }.getType());
                    if (stringMsg != null && stringMsg.code == 200 && !TextUtils.isEmpty(stringMsg.msg)) {
                        return stringMsg.msg;
                    }
                } catch (Exception e) {
                    Msg<RemoteServerResponse> objectMsg = new Gson().fromJson(jsonString, new TypeToken<Msg<RemoteServerResponse>>() {
                    }.getType());
                    if (objectMsg != null && objectMsg.code == 200 && objectMsg.msg != null && !TextUtils.isEmpty(objectMsg.msg.url)) {
                        return objectMsg.msg.url;
                    }
                }
            }
        }
        return null;
    }

    private void uploadToRemoteServer(String remoteUrl, ObservableEmitter<ShareResponseData> emitter) {
        // The file at data.app.sourceDir is sent as the multipart part named file, together with
        // api_key.
        File file = new File(data.app.sourceDir);
        PostRequest<String> request = OkGo.<String>post(remoteUrl)
                .isMultipart(true)
                .retryCount(0)
                .params("file", file)
                .params("api_key", "your_secret_api_key");

        request.execute(new com.lzy.okgo.callback.AbsCallback<String>() {

            @Override
            public String convertResponse(okhttp3.Response response) throws IOException {
                okhttp3.ResponseBody body = response.body();
                if (body != null) {
                    return body.string();
                }
                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response.isSuccessful()) {
                    String jsonString = response.body();
                    try {
                        // msg is read as Object so that any shape is accepted; code 200 with a
                        // non-null msg counts as success.
                        Msg<Object> remoteResponse = new Gson().fromJson(jsonString, new TypeToken<Msg<Object>>() {
                        }.getType());
                        if (remoteResponse != null && remoteResponse.code == 200 && remoteResponse.msg != null) {
                            String token = new SharedPreferencesUtils(data.context).get(HawkConfig.KEY_TOKEN, null);
                            // msg is turned back into JSON text for saveShareCode, which needs it
                            // to be a JSON object. If msg were the string "ok", toJson would give
                            // a quoted string, new JSONObject would throw there, and the run would
                            // end with the processing error instead.
                            String metadata = new Gson().toJson(remoteResponse.msg);
                            saveShareCode(metadata, token, emitter);
                        } else {
                            String errorMessage = "远程上传失败";
                            if (remoteResponse != null && remoteResponse.msg != null) {
                                // An object msg comes back from Gson as a Map, whose toString
                                // gives key=value text rather than JSON.
                                errorMessage = remoteResponse.msg.toString();
                            }
                            emitter.onError(new RuntimeException(errorMessage));
                        }
                    } catch (Exception e) {
                        emitter.onError(new RuntimeException("解析远程响应失败: " + e.getMessage()));
                    }
                } else {
                    emitter.onError(new RuntimeException("远程服务器响应失败"));
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                // fraction rises from 0 to 1 as bytes are sent, and each step re-emits the shared
                // data so a progress display can follow it.
                data.progress = progress.fraction;
                emitter.onNext(data);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                String errorMsg = "上传到远程服务器失败";
                // Uses the server's msg as the error text when the body parses; parse failures are
                // ignored so the generic message stays.
                if (response != null && response.body() != null) {
                    try {
                        Msg<Object> errorResponse = new Gson().fromJson(response.body(), new TypeToken<Msg<Object>>() {
                        }.getType());
                        if (errorResponse != null && errorResponse.msg != null) {
                            errorMsg = errorResponse.msg.toString();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                emitter.onError(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * Posts token and metadata as a JSON body and turns the reply into a ShareResponse. The reply
     * is tried as three shapes in order: msg as the password string, msg as a ShareResponse
     * object, then msg as any value. A matching try emits and completes, then returns so that no
     * later try runs. A Gson exception or a non-matching code moves on to the next try. Only when
     * all three fail is an error emitted.
     */
    private void saveShareCode(String metadata, String token, ObservableEmitter<ShareResponseData> emitter) {
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json removes a key whose value is null, so when no token is saved the body is
            // sent without a token field.
            jsonObject.put("token", token);
            // Throws JSONException when metadata is not JSON object text; the outer catch turns
            // that into onError.
            jsonObject.put("metadata", new JSONObject(metadata));

            PostRequest<String> postRequest = OkGo.<String>post(ToolUtils.setApi("application_share"))
                    .upJson(jsonObject.toString());
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    if (response.isSuccessful()) {
                        String jsonString = response.body();
                        if (jsonString == null || jsonString.isEmpty()) {
                            emitter.onError(new RuntimeException("解析分享码响应失败：响应内容为空"));
                            return;
                        }

                        try {
                            Msg<String> stringResponse = new Gson().fromJson(jsonString, new TypeToken<Msg<String>>() {
                            }.getType());
                            // A blank string msg does not match here and falls through to the next
                            // try.
                            if (stringResponse != null && stringResponse.code == 200 && !TextUtils.isEmpty(stringResponse.msg)) {
                                ShareResponse shareResponse = new ShareResponse();
                                shareResponse.password = stringResponse.msg;
                                data.response = shareResponse;
                                // Progress is forced to 1 on the final emission, even if the last
                                // upload step reported less.
                                data.progress = 1;
                                emitter.onNext(data);
                                emitter.onComplete();
                                return;
                            }
                        } catch (Exception e) {
                            // Continue
                        }

                        try {
                            // Reached with a usable result when msg is an object, because parsing
                            // it as String throws.
                            Msg<ShareResponse> shareResponseMsg = new Gson().fromJson(jsonString, new TypeToken<Msg<ShareResponse>>() {
                            }.getType());
                            if (shareResponseMsg != null && shareResponseMsg.code == 200 && shareResponseMsg.msg != null) {
                                data.response = shareResponseMsg.msg;
                                data.progress = 1;
                                emitter.onNext(data);
                                emitter.onComplete();
                                return;
                            }
                        } catch (Exception e) {
                            // Continue
                        }

                        try {
                            Msg<Object> objectResponse = new Gson().fromJson(jsonString, new TypeToken<Msg<Object>>() {
                            }.getType());
                            if (objectResponse != null && objectResponse.code == 200 && objectResponse.msg != null) {
                                ShareResponse fallbackResponse = new ShareResponse();
                                Object msgContent = objectResponse.msg;
                                // A number or boolean msg matches neither branch, so password
                                // stays null and the run still completes.
                                if (msgContent instanceof String) {
                                    fallbackResponse.password = (String) msgContent;
                                } else if (msgContent instanceof Map) {
                                    // Gson reads an object msg into a Map.
                                    JsonObject jsonMsg = new Gson().toJsonTree(msgContent).getAsJsonObject();
                                    if (jsonMsg.has("password")) {
                                        // If password is an object or array, getAsString throws,
                                        // and the catch below leaves only the final error.
                                        fallbackResponse.password = jsonMsg.get("password").getAsString();
                                    }
                                }
                                data.response = fallbackResponse;
                                data.progress = 1;
                                emitter.onNext(data);
                                emitter.onComplete();
                                return;
                            }
                        } catch (Exception e) {
                            // Continue
                        }

                        // Only the first 500 characters of the body are quoted: a 1200-character
                        // body is cut to 500, and shorter bodies are quoted whole.
                        emitter.onError(new RuntimeException("解析分享码响应失败：无法解析响应内容。响应内容: " + jsonString.substring(0, Math.min(jsonString.length(), 500))));
                    } else {
                        emitter.onError(new RuntimeException("存储分享码失败：HTTP状态码不为200"));
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    String errorMessage = "存储分享码失败";
                    if (response != null && response.body() != null) {
                        // The raw response body is appended to the message as is.
                        errorMessage += "：" + response.body();
                    }
                    emitter.onError(new RuntimeException(errorMessage));
                }
            });
        } catch (Exception e) {
            emitter.onError(new RuntimeException("处理远程响应失败: " + e.getMessage()));
        }
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<ShareResponseData> emitter) {
        // The login check is skipped when data or its context is null.
        if (data != null && data.context != null && !ToolUtils.isLogin(data.context)) {
            emitter.onError(new RuntimeException("请先登录"));
            return;
        }
        try {
            User user = ApiUtils.my(new SharedPreferencesUtils(data.context).get(HawkConfig.KEY_TOKEN, null));
            long currentTime = System.currentTimeMillis() / 1000;
            // vip is compared with the current time in seconds. A user passes when vip is later
            // than now or equals 999999999: with now at 1000, vip 1000 fails and vip 1001 passes.
            // A null user fails.
            if (user == null || (user.vip <= currentTime && user.vip != 999999999L)) {
                emitter.onError(new RuntimeException("VIP会员已过期，请续费后上传"));
                return;
            }
        } catch (Throwable th) {
            emitter.onError(new RuntimeException("VIP会员已过期，请续费后上传"));
            return;
        }

        // Called on each subscription before any upload request is built.
        OkGoHelper.initForUpload();

        // The speed test result chooses the upload host; a null server or a blank URL ends the run
        // with an error instead of an upload.
        ServerSpeedTestUtil.getFastestServer(data.context, "upload", new ServerSpeedTestUtil.SpeedTestCallback() {
            @Override
            public void onResult(ServerSpeedTestUtil.ServerInfo bestServer) {
                if (bestServer != null && !TextUtils.isEmpty(bestServer.url)) {
                    uploadToRemoteServer(bestServer.url, emitter);
                } else {
                    emitter.onError(new RuntimeException("获取上传服务器地址失败"));
                }
            }

            @Override
            public void onError(String error) {
                // The speed test's message becomes the error text unchanged.
                emitter.onError(new RuntimeException(error));
            }
        });
    }
}
