/*
 * Holds the image, index text and name text of an app row under a LinearLayout root. bind finds
 * each view by resource id and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tvzhushou.sjapp.R;

public final class AppItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView appImageView;
    public final LinearLayout infoLayout;
    public final TextView indexText;
    public final TextView nameText;

    public AppItemBinding(
            LinearLayout root,
            ImageView appImageView,
            LinearLayout infoLayout,
            TextView indexText,
            TextView nameText
    ) {
        this.root = root;
        this.appImageView = appImageView;
        this.infoLayout = infoLayout;
        this.indexText = indexText;
        this.nameText = nameText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Lookups run image, then index, then name, and id is updated before each one. The message
     * therefore reports the failing view: if the image is found but the index is not, it names the
     * index id.
     */
    public static AppItemBinding bind(View view) {
        int id = R.id.appImageView;
        ImageView appImageView = view.findViewById(id);
        // The root is cast to LinearLayout as soon as the image is found, before either text
        // lookup. A root of another type fails with a ClassCastException at that point.
        if (appImageView != null) {
            // the root layout also serves as the info layout
            LinearLayout infoLayout = (LinearLayout) view;
            id = R.id.indexTextView;
            TextView indexText = view.findViewById(id);
            if (indexText != null) {
                id = R.id.nameTextView;
                TextView nameText = view.findViewById(id);
                if (nameText != null) return new AppItemBinding(
                        infoLayout,
                        appImageView,
                        infoLayout,
                        indexText,
                        nameText
                );
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
