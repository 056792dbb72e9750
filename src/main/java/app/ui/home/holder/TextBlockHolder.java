/*
 * Groups a status view, four selector views and a label under a LinearLayout root, giving callers
 * fixed references to each.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextBlockHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final StatusView statusView;
    /**
     * The four selectors share the SelectorView type and differ only by their position, first
     * through fourth, in the constructor call.
     */
    public final SelectorView firstSelector;
    public final SelectorView secondSelector;
    public final SelectorView thirdSelector;
    public final SelectorView fourthSelector;
    public final TextView label;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Arguments map to fields by order, so swapping two SelectorView arguments compiles and
     * silently exchanges those selectors.
     */
    public TextBlockHolder(LinearLayout rootView, StatusView statusView, SelectorView firstSelector, SelectorView secondSelector, SelectorView thirdSelector, SelectorView fourthSelector, TextView label, LinearLayout footerLayout) {
        this.rootView = rootView;
        this.statusView = statusView;
        this.firstSelector = firstSelector;
        this.secondSelector = secondSelector;
        this.thirdSelector = thirdSelector;
        this.fourthSelector = fourthSelector;
        this.label = label;
    }
}
