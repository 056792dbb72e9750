package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a RelativeLayout root to one button and one text. No argument is null-checked, so a null
 * is stored and returned as given.
 */
public final class RelativeButtonHolder implements ViewBinding {
    public final RelativeLayout rootView;
    public final Button confirmButton;
    public final TextView textView;

    @Override
    public View getRoot() {
        return rootView;
    }

    public RelativeButtonHolder(RelativeLayout rootView, Button confirmButton, TextView textView) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.textView = textView;
    }
}
