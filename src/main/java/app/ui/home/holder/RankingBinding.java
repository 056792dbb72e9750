/*
 * Pairs a RankingView with its LinearLayout root, and getRoot returns that root as a View.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.app.ui.ranking.division.app.RankingView;

public final class RankingBinding implements ViewBinding {
    public final LinearLayout root;
    public final RankingView rankingView;

    /**
     * Both references are stored as passed, with no null check.
     */
    public RankingBinding(
            LinearLayout root,
            RankingView rankingView
    ) {
        this.root = root;
        this.rankingView = rankingView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
