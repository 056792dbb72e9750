package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.holder.RootViewHolder;

/**
 * Holds seventeen numbered TextView fields under a LinearLayout root. Each field is final and is
 * assigned once, from the argument with the same number.
 */
public final class TextListHolder implements RootViewHolder {
    public final LinearLayout rootView;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;
    public final TextView textView10;
    public final TextView textView11;
    public final TextView textView12;
    public final TextView textView13;
    public final TextView textView14;
    public final TextView textView15;
    public final TextView textView16;
    public final TextView textView17;

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * With seventeen same-typed arguments after the root, a shifted or swapped argument still
     * compiles and only shows as text in the wrong view. Null arguments are stored unchecked.
     */
    public TextListHolder(LinearLayout rootView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
    }
}
