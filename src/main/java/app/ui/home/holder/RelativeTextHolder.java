/*
 * Collects two ad content texts, an app-info LinearLayout, a code EditText and a confirm Button
 * under a RelativeLayout root, each held in a public final field.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a RelativeLayout, and getRoot returns it as a plain View for the ViewBinding contract.
 */
public final class RelativeTextHolder implements ViewBinding {
    public final RelativeLayout rootView;
    /**
     * adContentText1 and adContentText2 share the TextView type, so only their position in the
     * constructor call tells them apart.
     */
    public final TextView adContentText1;
    public final TextView adContentText2;
    public final LinearLayout appInfoContainer;
    public final EditText codeEditText;
    public final Button confirmButton;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Several LinearLayout arguments sit side by side, and so do the two TextView ones, so a
     * transposed call still compiles and silently binds the wrong view.
     */
    public RelativeTextHolder(RelativeLayout rootView, LinearLayout adContainer, TextView adContentText1, TextView adContentText2, LinearLayout appInfoContainer, LinearLayout bottomButtonContainer, LinearLayout codeContainer, EditText codeEditText, Button confirmButton) {
        this.rootView = rootView;
        this.adContentText1 = adContentText1;
        this.adContentText2 = adContentText2;
        this.appInfoContainer = appInfoContainer;
        this.codeEditText = codeEditText;
        this.confirmButton = confirmButton;
    }
}
