/*
 * A tab strip that remembers the adapter position of its focused item, so other views can send
 * focus back to it. It sends downward focus to the content pager.
 */
package com.app.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tvzhushou.sjapp.R;

public class TabListRecyclerView extends RecyclerView {

    /**
     * Starts at 0, so before any focus search the first item is returned.
     */
    private int lastFocusedViewIndex;

    public TabListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        ViewHolder holder = findContainingViewHolder(focused);
        if (holder != null) {//当前有焦点
            // Updated on every focus search from one of its items, whatever the direction.
            lastFocusedViewIndex = holder.getAdapterPosition();
        }
        if (direction == View.FOCUS_DOWN) {
            View sp = this.getRootView().findViewById(R.id.contentViewPager);
            if (sp != null) {
                return sp;
            }
        }
        return super.focusSearch(focused, direction);
    }

    public View getLastFocusedView() {
        // Null when that position has no bound view, for instance when the item is scrolled
        // off-screen or the index is NO_POSITION.
        ViewHolder holder = findViewHolderForAdapterPosition(lastFocusedViewIndex);
        if (holder != null) {
            return holder.itemView;
        }
        return null;
    }

    public void setLastFocusedViewIndex(int lastFocusedViewIndex) {
        this.lastFocusedViewIndex = lastFocusedViewIndex;
    }
}
