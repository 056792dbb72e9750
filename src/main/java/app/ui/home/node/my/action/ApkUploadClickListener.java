/*
 * Handles a dialog button press for an APK file entry. If the login check fails, it opens
 * MyActivity with a "needLogin" extra and uploads nothing. Otherwise it shows a progress dialog
 * and starts an RxJava chain fed by GetApkSubscribe. Each concatMap stage receives the
 * ShareResponseData emitted by the stage before it, and the final result goes to
 * MyAppFragment.ApkUploadObserver together with the dialog.
 */
package app.ui.home.node.my.action;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.bean.ApkInfo;
import com.app.ui.home.node.my.MyAppFragment;
import com.app.ui.my.MyActivity;
import com.app.ui.share.bean.ShareResponseData;
import com.app.ui.share.subscribe.GetApkSubscribe;
import com.app.util.ToolUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ApkUploadClickListener implements DialogInterface.OnClickListener {
    public final MyAppFragment fragment;
    public final ApkInfo info;

    public ApkUploadClickListener(MyAppFragment fragment, ApkInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The login check runs on each click, and nothing here resumes the upload after MyActivity
        // is shown.
        if (!ToolUtils.isLogin(fragment.getActivity())) {
            Intent intent = new Intent(fragment.getActivity(), MyActivity.class);
            intent.putExtra("needLogin", true);
            fragment.startActivity(intent);
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
            // The user cannot cancel the dialog, and once this method returns only the observer
            // holds a reference to it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("上传中...");
            progressDialog.show();
            // The source is keyed by the file path from ApkInfo, whereas AppUploadClickListener
            // passes the package name from AppInfo.
            ObservableOnSubscribe<ShareResponseData> subscriber = new GetApkSubscribe(fragment.getActivity(), info.getFilePath());
            // The steps run strictly in order (blacklist check, MD5 check, upload), using the Local
            // function variants and ApkUploadObserver.
            Observable.create(subscriber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .concatMap(LocalBlacklistCheckFunction.INSTANCE)
                    .concatMap(LocalMd5CheckFunction.INSTANCE)
                    .concatMap(LocalUploadApkFunction.INSTANCE)
                    .subscribe(new MyAppFragment.ApkUploadObserver(fragment, progressDialog));
        }
    }
}
