/*
 * Checks the home screen's tab strip: it holds four tabs, and clicking each one moves the pager to
 * that tab's index. Pages 0 to 2 are recognised by a view id that must be shown, and page 3 by its
 * visible title text.
 */
package com.app.ui.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.AppTestBase;
import com.tvzhushou.sjapp.R;

import org.junit.Test;

public class HomeActivityTest extends AppTestBase {
    @Test
    public void eachTabShowsItsOwnPage() {
        HomeActivity activity = home(0);
        RecyclerView tabs = activity.findViewById(R.id.tabListView);
        ViewPager pager = activity.findViewById(R.id.contentViewPager);
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertNotNull(shownText(window(activity), "手机助手"));
        int[] pageViews = {R.id.appListView, R.id.codeView, R.id.apkListView};
        for (int tab = 0; tab < 4; tab++) {
            tabs.findViewHolderForAdapterPosition(tab).itemView.performClick();
            // The click's page change runs through main-looper messages, so the looper is idled
            // before the pager is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            if (tab < 3) {
                assertTrue("page " + tab, activity.findViewById(pageViews[tab]).isShown());
            } else {
                assertNotNull(shownText(window(activity), "个人中心"));
            }
        }
    }
}
