/*
 * Holds a LinearLayout root, a FrameLayout, two buttons and a nested AppHeaderBinding, each set
 * once from the matching constructor argument and exposed as a public final field.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameButtonHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout frameLayout;
    public final Button leftButton;
    public final Button rightButton;
    public final AppHeaderBinding actionBar;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * leftButton and rightButton share a type, so passing them in the wrong order still compiles
     * and binds each field to the other button.
     */
    public FrameButtonHolder(LinearLayout rootView, FrameLayout frameLayout, Button leftButton, Button rightButton, AppHeaderBinding actionBar) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.actionBar = actionBar;
    }
}
