package com.app.ui.ranking.division.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The ranking view held by RankingBinding; nothing beyond the view API is called on it.
 */
public class RankingView extends LinearLayout {
    public RankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
