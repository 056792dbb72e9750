package app.ui.home.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A status line of TextBlockHolder; nothing beyond the view API is called on it.
 */
public class StatusView extends TextView {
    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
