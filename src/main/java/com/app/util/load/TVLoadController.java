/*
 * Keeps one TextView for every state except success and adds it over the container's content the
 * first time any state is shown. Later states only change its text and its click handling.
 * showSuccess removes it until the next state adds it back. The loading flag is true only between
 * showLoading and the next empty, error or success call.
 */
package com.app.util.load;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Lays a state text over the container's content; success removes it. A null msg shows the
 * state's default text, and a click on the error state runs the load task again.
 */
public class TVLoadController implements ILoadController {
    private final FrameLayout container;
    private final TextView stateView;
    private Runnable loadTask;
    private boolean loading;

    public TVLoadController(FrameLayout container) {
        this.container = container;
        stateView = new TextView(container.getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.WHITE);
        stateView.setBackgroundColor(Color.DKGRAY);
        stateView.setFocusable(true);
    }

    @Override
    public void setLoadTask(Runnable task) {
        loadTask = task;
    }

    @Override
    public void load() {
        if (loadTask != null) {
            loadTask.run();
        }
    }

    @Override
    public void showLoading() {
        loading = true;
        showState("加载中...", false);
    }

    @Override
    public void showEmpty(String msg) {
        loading = false;
        showState(msg == null ? "暂无数据" : msg, false);
    }

    @Override
    public void showError(String msg) {
        loading = false;
        showState(msg == null ? "加载失败，点击重试" : msg, true);
    }

    @Override
    public void showSuccess(String msg) {
        loading = false;
        container.removeView(stateView);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void showState(String text, boolean retry) {
        stateView.setText(text);
        // The listener and clickability are reset on every call because the one view is reused.
        // Without this, an empty state shown after an error would still rerun the task when
        // clicked.
        stateView.setOnClickListener(retry ? v -> load() : null);
        stateView.setClickable(retry);
        if (stateView.getParent() == null) {
            container.addView(stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
