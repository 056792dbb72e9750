/*
 * Compound view that holds a typed-in code in a TextView and reports confirmation. Within this
 * class only postKeyCode, postDel and postClear change the text, and getCode reads it back. The
 * confirm button calls the registered OnInputListener, which KMDivision uses to start an exchange.
 */
package com.app.ui.my.node.renew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.home.holder.RelativeButtonHolder;
import com.tvzhushou.sjapp.R;

public class CodeEditView extends LinearLayout {
    private RelativeButtonHolder binding;
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onComplete();
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as parent with attachToRoot false makes the inflater build LinearLayout
        // params from the root's layout attributes; the view is then added by hand.
        View root = LayoutInflater.from(context).inflate(R.layout.km_code_edit, this, false);
        addView(root);
        int id = R.id.confirmButton;
        Button confirmButton = root.findViewById(R.id.confirmButton);
        if (confirmButton != null) {
            id = R.id.textView;
            TextView textView = root.findViewById(R.id.textView);
            if (textView != null) {
                binding = new RelativeButtonHolder((RelativeLayout) root, confirmButton, textView);
                confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that come before setOnInputListener is called are ignored.
                        if (onInputListener == null) {
                            return;
                        }
                        onInputListener.onComplete();
                    }
                });

                // The code starts empty, whatever text the layout XML sets.
                postClear();
                return;

            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * 输入的卡密
     *
     * @return code
     */
    public String getCode() {
        return binding.textView.getText().toString();
    }

    public void postClear() {
        binding.textView.setText("");
    }

    /**
     * Removes one trailing character: "AB12" becomes "AB1", and an empty code is left unchanged.
     * The post methods update the TextView directly, not through View.post.
     */
    public void postDel() {
        StringBuilder code = new StringBuilder(binding.textView.getText().toString());
        int codeSize = code.length();
        if (codeSize <= 0) {
            return;
        }
        code.delete(codeSize - 1, codeSize);
        binding.textView.setText(code.toString());
    }

    public void postKeyCode(String text) {
        // Appends the key text, so "AB" plus "3" gives "AB3"; no length limit is applied.
        binding.textView.setText(binding.textView.getText().toString() + text);
    }

    /**
     * 设置OnInputListener
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
