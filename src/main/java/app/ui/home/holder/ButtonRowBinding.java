/*
 * Pairs one Button with its LinearLayout root, and getRoot exposes that root as a plain View.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final Button button;

    public ButtonRowBinding(
            LinearLayout root,
            Button button
    ) {
        this.root = root;
        this.button = button;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
