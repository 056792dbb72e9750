/*
 * A text view that lets focus move only left, through the default search, or down to the tab
 * list's last focused item. Returning null for up or right keeps focus in place.
 */
package com.app.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tvzhushou.sjapp.R;

public class NoticeTextView extends AppCompatTextView {
    public NoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return super.focusSearch(direction);
            case View.FOCUS_DOWN:
                TabListRecyclerView tabListRecyclerView = this.getRootView().findViewById(R.id.tabListView);
                return tabListRecyclerView.getLastFocusedView();
        }
        return null;
    }
}
