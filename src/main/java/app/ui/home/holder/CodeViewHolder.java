/*
 * Bundles a LinearLayout root with a code edit view, a code key view, an icon, a footer layout and
 * a nested AppHeaderBinding, all fixed once in the constructor.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.app.ui.my.node.renew.CodeEditView;
import com.app.ui.my.node.renew.CodeKeyView;

public final class CodeViewHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final CodeEditView codeEditView;
    public final CodeKeyView codeKeyView;
    public final ImageView iconView;
    public final LinearLayout footerLayout;
    /**
     * This field is a nested binding rather than a View, so header widgets are reached through it,
     * not directly from this holder.
     */
    public final AppHeaderBinding actionBar;

    @Override
    public View getRoot() {
        return rootView;
    }

    public CodeViewHolder(LinearLayout rootView, CodeEditView codeEditView, CodeKeyView codeKeyView, ImageView iconView, LinearLayout footerLayout, AppHeaderBinding actionBar) {
        this.rootView = rootView;
        this.codeEditView = codeEditView;
        this.codeKeyView = codeKeyView;
        this.iconView = iconView;
        this.footerLayout = footerLayout;
        this.actionBar = actionBar;
    }
}
