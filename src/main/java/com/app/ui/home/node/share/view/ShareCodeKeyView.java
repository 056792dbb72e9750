/*
 * Provides an on-screen keypad with sixteen character keys, bound as textView0 to textView9 and
 * textViewA to textViewF, plus a delete key. The constructor inflates and binds the layout, then
 * initOnClickListener attaches the click handlers. Each key click clears any highlight and passes
 * the key's displayed text to OnKeyListener.onKeyDown; the delete key calls onKeyDel instead.
 * selectKey5 and clearKeySelection set and clear a single manual highlight.
 */
package com.app.ui.home.node.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tvzhushou.sjapp.R;

import app.ui.home.holder.TextListHolder;

public class ShareCodeKeyView extends LinearLayout {

    private TextListHolder binding;
    /**
     * May be null, in which case clicks only clear the highlight.
     */
    private OnKeyListener onKeyListener;

    public interface OnKeyListener {
        /**
         * Receives the clicked key's label text.
         */
        void onKeyDown(String keyCode);

        /**
         * Called when the delete key is clicked.
         */
        void onKeyDel();
    }

    public ShareCodeKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot false and added explicitly, so the layout root becomes this
        // view's single child; it is later cast to LinearLayout.
        View bindingView = LayoutInflater.from(context).inflate(R.layout.in_share_code_key, this, false);
        addView(bindingView);
        // Bind the inflated layout; the first missing view is reported by its id
        int missingId = R.id.delTextView;
        TextView delTextView = bindingView.findViewById(R.id.delTextView);
        if (delTextView != null) {
            missingId = R.id.textView0;
            TextView textView0 = bindingView.findViewById(R.id.textView0);
            if (textView0 != null) {
                missingId = R.id.textView1;
                TextView textView1 = bindingView.findViewById(R.id.textView1);
                if (textView1 != null) {
                    missingId = R.id.textView2;
                    TextView textView2 = bindingView.findViewById(R.id.textView2);
                    if (textView2 != null) {
                        missingId = R.id.textView3;
                        TextView textView3 = bindingView.findViewById(R.id.textView3);
                        if (textView3 != null) {
                            missingId = R.id.textView4;
                            TextView textView4 = bindingView.findViewById(R.id.textView4);
                            if (textView4 != null) {
                                missingId = R.id.textView5;
                                TextView textView5 = bindingView.findViewById(R.id.textView5);
                                if (textView5 != null) {
                                    missingId = R.id.textView6;
                                    TextView textView6 = bindingView.findViewById(R.id.textView6);
                                    if (textView6 != null) {
                                        missingId = R.id.textView7;
                                        TextView textView7 = bindingView.findViewById(R.id.textView7);
                                        if (textView7 != null) {
                                            missingId = R.id.textView8;
                                            TextView textView8 = bindingView.findViewById(R.id.textView8);
                                            if (textView8 != null) {
                                                missingId = R.id.textView9;
                                                TextView textView9 = bindingView.findViewById(R.id.textView9);
                                                if (textView9 != null) {
                                                    missingId = R.id.textViewA;
                                                    TextView textViewA = bindingView.findViewById(R.id.textViewA);
                                                    if (textViewA != null) {
                                                        missingId = R.id.textViewB;
                                                        TextView textViewB = bindingView.findViewById(R.id.textViewB);
                                                        if (textViewB != null) {
                                                            missingId = R.id.textViewC;
                                                            TextView textViewC = bindingView.findViewById(R.id.textViewC);
                                                            if (textViewC != null) {
                                                                missingId = R.id.textViewD;
                                                                TextView textViewD = bindingView.findViewById(R.id.textViewD);
                                                                if (textViewD != null) {
                                                                    missingId = R.id.textViewE;
                                                                    TextView textViewE = bindingView.findViewById(R.id.textViewE);
                                                                    if (textViewE != null) {
                                                                        missingId = R.id.textViewF;
                                                                        TextView textViewF = bindingView.findViewById(R.id.textViewF);
                                                                        if (textViewF != null) {
                                                                            // The holder is created only when all seventeen
                                                                            // lookups succeed, and the early return skips the
                                                                            // exception below.
                                                                            binding = new TextListHolder((LinearLayout) bindingView,
                                                                                    delTextView, textView0, textView1, textView2,
                                                                                    textView3, textView4, textView5, textView6,
                                                                                    textView7, textView8, textView9, textViewA,
                                                                                    textViewB, textViewC, textViewD, textViewE,
                                                                                    textViewF);
                                                                            // Must run after binding is assigned, because it
                                                                            // reads the holder's key views.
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
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, and missingId names the first id not found; for
        // example, a missing textViewC is reported by its resource name.
        String resourceName = bindingView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void initOnClickListener() {

        // One listener is shared by all sixteen character keys, and it takes the value from the
        // clicked view's text; for example, a key labelled "A" sends "A".
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is cleared before the listener is notified, so a click always
                // leaves no key highlighted.
                clearKeySelection();
                if (onKeyListener != null) {
                    onKeyListener.onKeyDown(((TextView) v).getText().toString());
                }
            }
        };

        binding.textView0.setOnClickListener(onClickListener);
        binding.textView1.setOnClickListener(onClickListener);
        binding.textView2.setOnClickListener(onClickListener);
        binding.textView3.setOnClickListener(onClickListener);
        binding.textView4.setOnClickListener(onClickListener);
        binding.textView5.setOnClickListener(onClickListener);
        binding.textView6.setOnClickListener(onClickListener);
        binding.textView7.setOnClickListener(onClickListener);
        binding.textView8.setOnClickListener(onClickListener);
        binding.textView9.setOnClickListener(onClickListener);
        binding.textViewA.setOnClickListener(onClickListener);
        binding.textViewB.setOnClickListener(onClickListener);
        binding.textViewC.setOnClickListener(onClickListener);
        binding.textViewD.setOnClickListener(onClickListener);
        binding.textViewE.setOnClickListener(onClickListener);
        binding.textViewF.setOnClickListener(onClickListener);

        binding.delTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearKeySelection();
                if (onKeyListener != null) {
                    onKeyListener.onKeyDel();
                }
            }
        });
    }

    /**
     * Restores a key's default look: not pressed, fully opaque, and using the normal background.
     */
    private void resetKeyState(TextView keyTextView) {
        keyTextView.setPressed(false);
        keyTextView.setAlpha(1.0f);
        keyTextView.setBackgroundResource(R.drawable.in_share_code_key_item_bg);
    }

    /**
     * Resets all seventeen keys, including delete, so any earlier highlight is removed whichever
     * key held it.
     */
    public void clearKeySelection() {
        resetKeyState(binding.textView0);
        resetKeyState(binding.textView1);
        resetKeyState(binding.textView2);
        resetKeyState(binding.textView3);
        resetKeyState(binding.textView4);
        resetKeyState(binding.textView5);
        resetKeyState(binding.textView6);
        resetKeyState(binding.textView7);
        resetKeyState(binding.textView8);
        resetKeyState(binding.textView9);
        resetKeyState(binding.textViewA);
        resetKeyState(binding.textViewB);
        resetKeyState(binding.textViewC);
        resetKeyState(binding.textViewD);
        resetKeyState(binding.textViewE);
        resetKeyState(binding.textViewF);
        resetKeyState(binding.delTextView); 
    }

    /**
     * Highlights key 5 and no other, since clearing comes first. The highlight sets pressed state,
     * 0.7 alpha and the pressed background, and it lasts until the next click or clearKeySelection
     * call.
     */
    public void selectKey5() {
        clearKeySelection();
        binding.textView5.setPressed(true);
        binding.textView5.setAlpha(0.7f); 
        binding.textView5.setBackgroundResource(R.drawable.in_share_code_key_item_bg_pressed);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnKeyListener(OnKeyListener listener) {
        this.onKeyListener = listener;
    }
}
