package com.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.bean.Msg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.List;

import okhttp3.Response;

/**
 * Finds the upload server that answers fastest.
 */
public class ServerSpeedTestUtil {
    public interface SpeedTestCallback {
        void onResult(ServerInfo server);

        void onError(String error);
    }

    public static class ServerInfo {
        public String name;
        public String url;
    }

    /**
     * Gets the servers of that type, times a request to each, and reports the fastest that
     * answered on the main thread, or an error when none did.
     */
    public static void getFastestServer(Context context, String type, SpeedTestCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ServerInfo fastest = null;
            long fastestTime = Long.MAX_VALUE;
            try (Response response = OkGo.<String>post(ToolUtils.setApi("get_server_list")).params("type", type).execute()) {
                Msg<List<ServerInfo>> msg = new Gson().fromJson(response.body().string(),
                        new TypeToken<Msg<List<ServerInfo>>>() {
                        }.getType());
                for (ServerInfo server : msg.msg) {
                    long start = System.nanoTime();
                    // Any HTTP answer counts; only a failed connection rules a server out.
                    try (Response ping = OkGo.<String>get(server.url).execute()) {
                        long time = System.nanoTime() - start;
                        if (time < fastestTime) {
                            fastestTime = time;
                            fastest = server;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ServerInfo result = fastest;
            handler.post(() -> {
                if (result != null) {
                    callback.onResult(result);
                } else {
                    callback.onError("没有可用的上传服务器");
                }
            });
        }).start();
    }
}
