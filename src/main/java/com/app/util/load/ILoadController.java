package com.app.util.load;

/**
 * Shows a loading, empty or error state over a page's content, and runs its load task.
 */
public interface ILoadController {
    void setLoadTask(Runnable task);

    void load();

    void showLoading();

    void showEmpty(String msg);

    void showError(String msg);

    void showSuccess(String msg);

    boolean isLoading();
}
