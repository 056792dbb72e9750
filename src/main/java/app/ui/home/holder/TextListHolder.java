/*
 * Exposes a keypad layout to callers as a ViewBinding, with getRoot returning the LinearLayout
 * root and each key reachable as its own TextView field.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the delete key and the sixteen keys, 0 to 9 and A to F, under a LinearLayout root. Each
 * field is final and is assigned once, from the argument with the same name.
 */
public final class TextListHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView delTextView;
    /**
     * Digit keys run from textView0 to textView9 and letter keys from textViewA to textViewF, so
     * the suffix of each field name is its key.
     */
    public final TextView textView0;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;
    public final TextView textViewA;
    public final TextView textViewB;
    public final TextView textViewC;
    public final TextView textViewD;
    public final TextView textViewE;
    public final TextView textViewF;

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * All seventeen TextView arguments share one type, so the call must list them in exact order:
     * delete first, then 0 to 9, then A to F. Any swap still compiles and binds a field to the
     * wrong key.
     */
    public TextListHolder(LinearLayout rootView, TextView delTextView, TextView textView0, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textViewA, TextView textViewB, TextView textViewC, TextView textViewD, TextView textViewE, TextView textViewF) {
        this.rootView = rootView;
        this.delTextView = delTextView;
        this.textView0 = textView0;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        // Letter keys follow the digits here and in the argument list, and keeping both orders in
        // step is what keeps each field on the right view.
        this.textViewA = textViewA;
        this.textViewB = textViewB;
        this.textViewC = textViewC;
        this.textViewD = textViewD;
        this.textViewE = textViewE;
        this.textViewF = textViewF;
    }
}
