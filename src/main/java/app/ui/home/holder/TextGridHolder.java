package app.ui.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.holder.RootViewHolder;

/**
 * Holds twelve TextView fields numbered 1 to 12. The number is the only link between a field and
 * its argument.
 */
public final class TextGridHolder implements RootViewHolder {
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

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * All twelve text arguments share one type, so any reordering compiles and puts text in the
     * wrong view. textViewN must receive the Nth TextView argument.
     */
    public TextGridHolder(LinearLayout rootView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12) {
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
    }
}
