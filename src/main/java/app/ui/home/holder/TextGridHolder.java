package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the keypad's clear and delete keys and its digit keys, 0 to 9, each field named after its
 * view's id.
 */
public final class TextGridHolder implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView clearTextView;
    public final TextView delTextView;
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

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * All twelve text arguments share one type, so any reordering compiles and puts text in the
     * wrong view. textViewN must receive key N.
     */
    public TextGridHolder(LinearLayout rootView, TextView clearTextView, TextView delTextView, TextView textView0, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9) {
        this.rootView = rootView;
        this.clearTextView = clearTextView;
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
    }
}
