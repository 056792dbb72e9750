/*
 * A ViewPager that stays on one page and steers D-pad focus. Left/right keys, touch, arrow
 * scrolling and setCurrentItem are all neutralised. Focus that would leave the pager upward goes
 * back to the tab list's last focused item.
 */
package com.app.ui.home.view;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tvzhushou.sjapp.R;

public class ContentViewPager extends ViewPager {
    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks up from the child's parent. It returns true on reaching parent, and false on reaching
     * the root view or when the chain ends.
     */
    private boolean isChildView(ViewGroup parent, View child) {
        ViewParent viewParent = child.getParent();
        while (viewParent != null) {
            if (viewParent == this.getRootView()) {
                return false;
            } else if (viewParent == parent) {
                return true;
            }
            viewParent = viewParent.getParent();
        }
        return false;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        // A target inside the pager is kept as found.
        if (next != null && isChildView(this, next)) {
            return next;
        }
        // Moving up lands on the tab last focused instead of the nearest view. Any other direction
        // keeps the default result, which may be null.
        if (direction == View.FOCUS_UP) {
            TabListRecyclerView menuView = this.getRootView().findViewById(R.id.tabListView);
            return menuView.getLastFocusedView();
        }
        return next;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming left and right stops ViewPager's key paging; other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Page switching is disabled.
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }
}
