package com.app.util.http;

import com.app.bean.Msg;
import com.app.bean.User;
import com.app.util.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Blocking API calls, for code that already runs off the main thread.
 */
public class ApiUtils {
    /**
     * The logged-in user, or null when the reply has no user.
     */
    public static User my(String token) throws IOException {
        try {
            return ApiUtils.<User>post(OkGo.<String>post(ToolUtils.setApi("get_info")).params("token", token),
                    new TypeToken<Msg<User>>() {
                    }.getType()).msg;
        } catch (JsonParseException e) {
            // A refusal carries its reason as text in place of the user.
            return null;
        }
    }

    /**
     * Sends the request and reads a reply whose msg is text.
     */
    public static Msg<String> post(Request<String, ?> request) throws IOException {
        return post(request, new TypeToken<Msg<String>>() {
        }.getType());
    }

    private static <T> Msg<T> post(Request<String, ?> request, Type type) throws IOException {
        try (Response response = request.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return new Gson().fromJson(response.body().string(), type);
        }
    }
}
