/*
 * Asks the system to uninstall the package named in AppInfo by sending ACTION_DELETE with a
 * package URI, then dismisses the given dialog.
 */
package app.ui.home.node.my.action;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.bean.AppInfo;
import com.app.ui.home.node.my.MyAppFragment;

public final class UninstallClickListener implements View.OnClickListener {
    public final MyAppFragment fragment;
    public final AppInfo info;
    public final AlertDialog dialog;

    public UninstallClickListener(MyAppFragment fragment, AppInfo info, AlertDialog dialog) {
        this.fragment = fragment;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // For a package a.b, the data URI becomes package:a.b.
        Uri uri = Uri.parse("package:" + info.getPack());
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throwable is caught, so a missing handler or a detached fragment only prints a stack
        // trace, and the dialog is still dismissed.
        try {
            fragment.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
