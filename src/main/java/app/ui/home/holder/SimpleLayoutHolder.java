/*
 * Exposes a LinearLayout root through ViewBinding, and getRoot returns exactly the instance passed
 * to the constructor, null included.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SimpleLayoutHolder implements ViewBinding {
    public final LinearLayout rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    public SimpleLayoutHolder(LinearLayout rootView, FrameLayout frameLayout) {
        this.rootView = rootView;
    }
}
