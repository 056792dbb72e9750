package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.home.node.share.view.ShareCodeEditView;

import ui.holder.RootViewHolder;

/**
 * Holds the share-code edit view with its list, hint and confirm button under a LinearLayout root.
 */
public final class ShareCodeHolder implements RootViewHolder {
    public final LinearLayout rootView;
    public final ShareCodeEditView shareCodeEdit;
    public final RecyclerView recyclerView;
    public final TextView hintText;
    public final Button confirmButton;

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Argument order differs from field order: footerLayout comes fourth, between recyclerView and
     * hintText.
     */
    public ShareCodeHolder(LinearLayout rootView, ShareCodeEditView shareCodeEdit, RecyclerView recyclerView, LinearLayout footerLayout, TextView hintText, Button confirmButton) {
        this.rootView = rootView;
        this.shareCodeEdit = shareCodeEdit;
        this.recyclerView = recyclerView;
        this.hintText = hintText;
        this.confirmButton = confirmButton;
    }
}
