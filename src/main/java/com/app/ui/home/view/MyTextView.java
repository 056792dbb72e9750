/*
 * A text view whose downward focus jumps to the tab list's last focused item; other directions use
 * the default search.
 */
package com.app.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tvzhushou.sjapp.R;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   @Override
    public View focusSearch(int direction) {
        if (direction == View.FOCUS_RIGHT) {
            return super.focusSearch(direction);
        }
        if (direction == View.FOCUS_DOWN) {
            TabListRecyclerView menuView = this.getRootView().findViewById(R.id.tabListView);
            // With no tab list found, the default search is used. A null from getLastFocusedView
            // is returned as is.
            if (menuView != null) {
                return menuView.getLastFocusedView();
            }
        }
        return super.focusSearch(direction);
    }
}
