package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.holder.RootViewHolder;

/**
 * The root is a RelativeLayout, and getRootView returns it as a plain View for the RootViewHolder
 * contract.
 */
public final class RelativeTextHolder implements RootViewHolder {
    public final RelativeLayout rootView;
    public final TextView headerText;
    public final TextView subtitleText;
    public final LinearLayout listLayout;
    public final EditText inputField;
    public final Button submitButton;

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Of these nine arguments, four are LinearLayout and two are TextView. A swapped layout or
     * text argument still compiles, so callers must follow this exact order.
     */
    public RelativeTextHolder(RelativeLayout rootView, LinearLayout headerLayout, TextView headerText, TextView subtitleText, LinearLayout listLayout, LinearLayout footerLayout, LinearLayout buttonLayout, EditText inputField, Button submitButton) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.listLayout = listLayout;
        this.inputField = inputField;
        this.submitButton = submitButton;
    }
}
