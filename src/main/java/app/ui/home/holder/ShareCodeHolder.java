package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.ui.home.node.share.view.ShareCodeEditView;

/**
 * Holds the share-code edit view, the hot app list, the middle ad text and the refresh button under
 * a LinearLayout root.
 */
public final class ShareCodeHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final ShareCodeEditView codeView;
    public final RecyclerView hotAppListView;
    public final TextView middleAdContentText;
    public final Button refreshBtn;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Argument order differs from field order: middleAdContainer comes fourth, between
     * hotAppListView and middleAdContentText.
     */
    public ShareCodeHolder(LinearLayout rootView, ShareCodeEditView codeView, RecyclerView hotAppListView, LinearLayout middleAdContainer, TextView middleAdContentText, Button refreshBtn) {
        this.rootView = rootView;
        this.codeView = codeView;
        this.hotAppListView = hotAppListView;
        this.middleAdContentText = middleAdContentText;
        this.refreshBtn = refreshBtn;
    }
}
