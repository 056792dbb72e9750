/*
 * Holds a RecyclerView and a FrameLayout together with their LinearLayout root, all in final
 * fields assigned once.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListFrameBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView apkListView;
    public final FrameLayout listLayout;

    /**
     * No argument is checked for null, so a null passed here only shows up when a caller uses that
     * field.
     */
    public ListFrameBinding(
            LinearLayout root,
            RecyclerView apkListView,
            FrameLayout listLayout
    ) {
        this.root = root;
        this.apkListView = apkListView;
        this.listLayout = listLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
