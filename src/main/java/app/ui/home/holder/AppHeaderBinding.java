/*
 * Holds the back image and title text of a header with a LinearLayout root. bind looks both up by
 * resource id and builds the holder only when both are found.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tvzhushou.sjapp.R;

public final class AppHeaderBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView backImage;
    public final TextView titleText;

    public AppHeaderBinding(
            LinearLayout root,
            ImageView backImage,
            TextView titleText
    ) {
        this.root = root;
        this.backImage = backImage;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The back image is checked before the title. id is reassigned before each lookup, so the
     * exception below names the first view that was not found.
     */
    public static AppHeaderBinding bind(View view) {
        int id = R.id.backImageView;
        ImageView backImage = view.findViewById(id);
        if (backImage != null) {
            id = R.id.titleTextView;
            TextView titleText = view.findViewById(id);
            // The root is cast to LinearLayout, so a root of any other type fails here with a
            // ClassCastException.
            if (titleText != null) return new AppHeaderBinding(
                    (LinearLayout) view,
                    backImage,
                    titleText
            );
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
