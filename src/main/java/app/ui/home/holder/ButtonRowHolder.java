/*
 * Pairs a LinearLayout root with one Button so both can be passed around as a single ViewBinding,
 * and getRoot hands back the stored root unchanged.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonRowHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final Button actionButton;

    @Override
    public View getRoot() {
        return rootView;
    }

    public ButtonRowHolder(LinearLayout rootView, Button actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }
}
