package app.ui.home.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.ui.home.node.my.AppRecyclerView;

/**
 * Groups an app list, a radio group, a list layout and the storage info text under one
 * LinearLayout root. appList must be an AppRecyclerView, not a plain RecyclerView.
 */
public final class RadioListBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppRecyclerView appList;
    public final RadioGroup radioGroup;
    public final FrameLayout listLayout;
    public final TextView storageInfoText;

    public RadioListBinding(
            LinearLayout root,
            AppRecyclerView appList,
            RadioGroup radioGroup,
            RadioButton installedAppsRadio,
            FrameLayout listLayout,
            RadioButton localApkRadio,
            LinearLayout storageInfoLayout,
            TextView storageInfoText
    ) {
        this.root = root;
        this.appList = appList;
        this.radioGroup = radioGroup;
        this.listLayout = listLayout;
        this.storageInfoText = storageInfoText;
    }

    /**
     * Returns the LinearLayout root, not the radio group or the list.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
