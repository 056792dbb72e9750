// Stand-in for OkGo 3.x (com.lzy.okgo.model.Response): only the members the app calls.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    /** body may be null. */
    public static <T> Response<T> error(T body, Throwable exception) {
        return new Response<>(body, exception);
    }

    public T body() {
        return body;
    }

    /** True for a success response, i.e. one carrying no exception. */
    public boolean isSuccessful() {
        return exception == null;
    }
}
