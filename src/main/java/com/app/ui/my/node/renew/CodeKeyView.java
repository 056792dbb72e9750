/*
 * On-screen keypad for entering a code, with ten digit keys plus a clear key and a delete key,
 * inflated from km_code_key. The constructor checks that each of the twelve keys exists, stores
 * them in a TextGridHolder, adds the layout and attaches click handlers. Every handler forwards to
 * the single OnKeyListener, which KMDivision connects to CodeEditView. Digit keys send their own
 * displayed text, so the labels in the layout decide what is typed.
 */
package com.app.ui.my.node.renew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.home.holder.TextGridHolder;
import com.tvzhushou.sjapp.R;

public class CodeKeyView extends LinearLayout {
    private TextGridHolder binding;
    /**
     * Read at click time, so it can be set or replaced at any point after construction; while it
     * is null, clicks do nothing.
     */
    private OnKeyListener onKeyListener;

    public interface OnKeyListener {
        void onKeyDown(String text);

        void onKeyClear();

        void onKeyDel();
    }

    public CodeKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent, so the root's layout_* attributes are not turned into
        // LayoutParams, and addView below gives it this LinearLayout's default params.
        View root = LayoutInflater.from(context).inflate(R.layout.km_code_key, null, false);
        // id always names the view about to be looked up. When a lookup returns null the chain
        // stops, and the exception at the end reports that id's resource name; a layout without
        // textView5, for example, fails naming textView5.
        int id = R.id.clearTextView;
        TextView clearTextView = root.findViewById(R.id.clearTextView);
        if (clearTextView != null) {
            id = R.id.delTextView;
            TextView delTextView = root.findViewById(R.id.delTextView);
            if (delTextView != null) {
                id = R.id.textView0;
                TextView textView0 = root.findViewById(R.id.textView0);
                if (textView0 != null) {
                    id = R.id.textView1;
                    TextView textView1 = root.findViewById(R.id.textView1);
                    if (textView1 != null) {
                        id = R.id.textView2;
                        TextView textView2 = root.findViewById(R.id.textView2);
                        if (textView2 != null) {
                            id = R.id.textView3;
                            TextView textView3 = root.findViewById(R.id.textView3);
                            if (textView3 != null) {
                                id = R.id.textView4;
                                TextView textView4 = root.findViewById(R.id.textView4);
                                if (textView4 != null) {
                                    id = R.id.textView5;
                                    TextView textView5 = root.findViewById(R.id.textView5);
                                    if (textView5 != null) {
                                        id = R.id.textView6;
                                        TextView textView6 = root.findViewById(R.id.textView6);
                                        if (textView6 != null) {
                                            id = R.id.textView7;
                                            TextView textView7 = root.findViewById(R.id.textView7);
                                            if (textView7 != null) {
                                                id = R.id.textView8;
                                                TextView textView8 = root.findViewById(R.id.textView8);
                                                if (textView8 != null) {
                                                    id = R.id.textView9;
                                                    TextView textView9 = root.findViewById(R.id.textView9);
                                                    if (textView9 != null) {
                                                        binding = new TextGridHolder((LinearLayout) root, clearTextView, delTextView, textView0, textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9);
                                                        // The layout is added and listeners attached only
                                                        // after all twelve keys are found; otherwise the
                                                        // constructor throws before either step.
                                                        addView(root);
                                                        initOnClickListener();
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    private void initOnClickListener() {
        // One shared listener serves all ten digit keys. It reads the clicked view's own text
        // instead of a fixed value, so a key labelled "7" sends "7". The cast holds because this
        // listener is only set on TextViews.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKeyListener != null) {
                    TextView view = (TextView) v;
                    onKeyListener.onKeyDown(view.getText().toString());
                }
            }
        };
        binding.textView0.setOnClickListener(listener);
        binding.textView1.setOnClickListener(listener);
        binding.textView2.setOnClickListener(listener);
        binding.textView3.setOnClickListener(listener);
        binding.textView4.setOnClickListener(listener);
        binding.textView5.setOnClickListener(listener);
        binding.textView6.setOnClickListener(listener);
        binding.textView7.setOnClickListener(listener);
        binding.textView8.setOnClickListener(listener);
        binding.textView9.setOnClickListener(listener);
        // Clear and delete carry no text, so each has its own callback instead of the shared one.
        binding.clearTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKeyListener != null) {
                    onKeyListener.onKeyClear();
                }
            }
        });
        binding.delTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKeyListener != null) {
                    onKeyListener.onKeyDel();
                }
            }
        });
    }

    /**
     * 设置OnKeyListener
     */
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }
}
