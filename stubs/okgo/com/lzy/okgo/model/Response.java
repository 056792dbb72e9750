// Stand-in for OkGo 3.x (com.lzy.okgo.model.Response): only the members the app calls.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    /** body may be null; rawResponse is null when no reply arrived. */
    public static <T> Response<T> error(T body, okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(body, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    /** True for a success response, i.e. one carrying no exception. */
    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }

    /** HTTP status, or -1 when no reply arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }
}
