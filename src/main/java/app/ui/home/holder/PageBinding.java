/*
 * Holds ten child views with their LinearLayout root: icon and logo images, a frame, title,
 * subtitle and message texts, action, cancel and confirm buttons, and a list. Each is a public
 * final field.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PageBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView iconView;
    public final ImageView logoView;
    public final FrameLayout frame;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button actionButton;
    public final TextView messageText;
    public final Button cancelButton;
    public final RecyclerView listView;
    public final Button confirmButton;

    /**
     * Parameter types follow the same order as MultiViewBinding's constructor. Buttons arrive as
     * action, cancel, confirm and texts as title, subtitle, message. A same-typed argument in the
     * wrong slot compiles but wires the wrong view.
     */
    public PageBinding(
            LinearLayout root,
            ImageView iconView,
            ImageView logoView,
            FrameLayout frame,
            TextView titleText,
            TextView subtitleText,
            Button actionButton,
            TextView messageText,
            Button cancelButton,
            RecyclerView listView,
            Button confirmButton
    ) {
        this.root = root;
        this.iconView = iconView;
        this.logoView = logoView;
        this.frame = frame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.listView = listView;
        this.confirmButton = confirmButton;
    }

    /**
     * Returns the LinearLayout root typed as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
