/*
 * Callback with a result on success, or a message on failure.
 */
package com.app.util;

public interface OnGetListener<T> {
    void onSuccess(T t);

    void onFail(String msg);
}
