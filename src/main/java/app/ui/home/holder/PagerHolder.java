/*
 * Pairs a ContentViewPager with a TabListRecyclerView under a LinearLayout root, keeping the pager
 * and its tab list reachable from one binding.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.app.ui.home.view.ContentViewPager;
import com.app.ui.home.view.TabListRecyclerView;

public final class PagerHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final ContentViewPager contentPager;
    public final TabListRecyclerView tabList;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Both views are stored exactly as passed, and nothing here links the tab list to the pager.
     */
    public PagerHolder(LinearLayout rootView, ContentViewPager contentPager, TabListRecyclerView tabList) {
        this.rootView = rootView;
        this.contentPager = contentPager;
        this.tabList = tabList;
    }
}
