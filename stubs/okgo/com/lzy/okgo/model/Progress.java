// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress): only the members the app calls.
package com.lzy.okgo.model;

public class Progress {
    /** Share of the body written so far, 0..1. */
    public float fraction;
    public long currentSize;
    /** Body length in bytes, or -1 while unknown. */
    public long totalSize;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize + "}";
    }
}
