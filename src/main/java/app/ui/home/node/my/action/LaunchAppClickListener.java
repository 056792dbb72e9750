/*
 * Starts the app named by the package in AppInfo through its launch intent, then dismisses the
 * given AlertDialog.
 */
package app.ui.home.node.my.action;

import android.app.AlertDialog;
import android.view.View;

import com.app.bean.AppInfo;
import com.app.ui.home.node.my.MyAppFragment;

public final class LaunchAppClickListener implements View.OnClickListener {
    public final MyAppFragment fragment;
    public final AppInfo info;
    public final AlertDialog dialog;

    public LaunchAppClickListener(MyAppFragment fragment, AppInfo info, AlertDialog dialog) {
        this.fragment = fragment;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // getLaunchIntentForPackage may return null, and getActivity() is null for a detached
        // fragment. Any resulting exception is only printed, so the dismiss below still runs.
        try {
            fragment.startActivity(fragment.getActivity().getPackageManager().getLaunchIntentForPackage(info.getPack()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
