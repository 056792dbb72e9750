package app.ui.home.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One of TextBlockHolder's selectors; nothing beyond the view API is called on it.
 */
public class SelectorView extends TextView {
    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
