/*
 * Shows, in a four-column grid, either the launchable non-system apps installed on the device or
 * APK files found in the Downloads folders and on non-internal volumes under /storage, switched
 * with a radio group. Each list is built on a plain background thread and posted back to the main
 * looper, where the load controller switches between loading, empty and success states and the
 * matching adapter receives the new data. Tapping an item asks for confirmation; for a logged-in
 * user an RxJava chain then fetches the APK, runs the blacklist and MD5 checks, uploads, and ends
 * in an observer that shows the share code. The order of setup matters: onDemandCreateView fills
 * binding, and onDemandViewCreated then runs initView, updateStorageInfo and initData, so
 * loadController exists only after initData.
 */
package com.app.ui.home.node.my;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.base.DemandLoadViewPagerFragment;
import com.app.bean.ApkInfo;
import com.app.bean.AppInfo;
import com.app.ui.home.node.usb.UsbInstallAdapter;
import com.app.ui.my.MyActivity;
import com.app.ui.share.bean.ShareResponseData;
import com.app.ui.share.subscribe.CheckBlacklistSubscribe;
import com.app.ui.share.subscribe.CheckMd5Subscribe;
import com.app.ui.share.subscribe.GetApkSubscribe;
import com.app.ui.share.subscribe.UploadApkSubscribe;
import com.app.util.GridSpacingItemDecoration;
import com.app.util.SimpleToast;
import com.app.util.ToolUtils;
import com.app.util.load.ILoadController;
import com.app.util.load.TVLoadController;
import com.tvzhushou.sjapp.R;

import app.ui.home.holder.RadioListBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class MyAppFragment extends DemandLoadViewPagerFragment {
    public static final int DEFAULT_INDEX = 0;
    private RadioListBinding binding;
    /**
     * Read when the load task runs, and again in the permission callback, to decide which of the
     * two lists to reload.
     */
    private boolean isShowInstalledApps = true; // 默认显示已安装应用
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so only this request triggers the local APK reload.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 100;

    /**
     * Holds the installed apps; it is set on the RecyclerView at start and whenever the installed
     * radio button is checked.
     */
    private MyAppAdapter appsAdapter;
    /**
     * Holds the scanned APK files; it is swapped in only while the local radio button is checked.
     */
    private UsbInstallAdapter apkAdapter;
    /**
     * Created in initData; until then any call that touches it would fail, so nothing may use it
     * before onDemandViewCreated has run.
     */
    private ILoadController loadController;

    @Override
    public View onDemandCreateView() {
        // The inflated root is later cast to LinearLayout, so the layout's top element must be a
        // LinearLayout.
        View view = getLayoutInflater().inflate(R.layout.my_app_fragment, null, false);
        // id always holds the ID of the view being looked up, so when a lookup fails the exception
        // below names the first missing view. For example, if listLayout is absent, id is still
        // R.id.listLayout when the checks stop.
        int id = R.id.appListView;
        LinearLayout rootView;
        AppRecyclerView appListView = view.findViewById(id);
        if (appListView != null) {
            id = R.id.appTypeRadioGroup;
            RadioGroup appTypeRadioGroup = view.findViewById(id);
            if (appTypeRadioGroup != null) {
                id = R.id.installedAppsRadio;
                RadioButton installedAppsRadio = view.findViewById(id);
                if (installedAppsRadio != null) {
                    id = R.id.listLayout;
                    FrameLayout listLayout = view.findViewById(id);
                    if (listLayout != null) {
                        id = R.id.localApkRadio;
                        RadioButton localApkRadio = view.findViewById(id);
                        if (localApkRadio != null) {
                            id = R.id.storageInfoLayout;
                            LinearLayout storageInfoLayout = view.findViewById(id);
                            if (storageInfoLayout != null) {
                                id = R.id.storageInfoText;
                                TextView storageInfoText = view.findViewById(id);
                                if (storageInfoText != null) {
                                    rootView = (LinearLayout) view;
                                    binding = new RadioListBinding(rootView, appListView, appTypeRadioGroup, installedAppsRadio, listLayout, localApkRadio, storageInfoLayout, storageInfoText);
                                    return rootView;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when one of the seven lookups returned null, and
        // getResourceName turns the ID of that view into a readable name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // 检查存储权限
    private boolean checkStoragePermission() {
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Only READ_EXTERNAL_STORAGE is checked; the result decides whether loadLocalApkFiles
        // scans or first asks for the permission.
        return requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 
               PackageManager.PERMISSION_GRANTED;
    }

    private ApkInfo getApkInfo(File apkFile, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parses the APK archive without installing it; the result is null when the file can't
            // be read as a package.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);

            if (packageInfo != null) {
                // 设置APK文件的绝对路径
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Setting both source directories to the archive path lets getApplicationLabel and
                // getApplicationIcon load resources from the file itself rather than from an
                // installed package.
                appInfo.sourceDir = apkFile.getAbsolutePath();
                appInfo.publicSourceDir = apkFile.getAbsolutePath();

                // 获取应用信息
                String appLabel = pm.getApplicationLabel(appInfo).toString();
                Drawable icon = pm.getApplicationIcon(appInfo);
                String packageName = appInfo.packageName;
                String versionName = packageInfo.versionName;
                long fileSize = apkFile.length();
                long lastModified = apkFile.lastModified();

                // Size and modification time come from the file on disk, not from the package
                // manifest.
                return new ApkInfo(appLabel, apkFile.getName(), packageName, versionName,
                                 icon, apkFile.getAbsolutePath(), fileSize, lastModified);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 无法解析时返回默认信息
        return new ApkInfo(
                apkFile.getName(),
                apkFile.getName(),
                "",
                "",
                context.getResources().getDrawable(R.drawable.app_icon),
                apkFile.getAbsolutePath(),
                apkFile.length(),
                apkFile.lastModified()
        );
    }

    /**
     * Builds the installed-apps list with three filters: packages without a launcher intent,
     * system apps (including updated system apps) and this app itself are all left out.
     */
    private List<AppInfo> getInstallApps(Context context) {
        List<AppInfo> appInfos = new ArrayList<>();
        PackageManager pm = context.getPackageManager();

        // GET_META_DATA only adds meta-data to each entry; the filtering that follows does not use
        // it.
        List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo app : installedApps) {
            if (pm.getLaunchIntentForPackage(app.packageName) == null) {
                continue;
            }

            // 跳过系统应用
            int flags = app.flags;
            // An updated system app carries FLAG_UPDATED_SYSTEM_APP, so testing both flags also
            // drops system apps that were updated from the store.
            int systemAppMask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
            if ((flags & systemAppMask) != 0) {
                continue;// 跳过系统应用
            }

            // 跳过应用自己
            if (app.packageName.equals(context.getPackageName())) {
                continue;
            }

            Drawable icon = app.loadIcon(pm);
            String name = app.loadLabel(pm).toString();
            String packageName = app.packageName;
            AppInfo appInfo = new AppInfo(name, packageName, icon);
            appInfos.add(appInfo);
        }

        return appInfos;
    }

    /**
     * Only registers the load task and does not run it; the first run comes from
     * loadController.load() in onViewPagerFragmentResume. The task reads isShowInstalledApps when
     * it runs, so it always reloads the list that is currently selected.
     */
    private void initData() {
        loadController = new TVLoadController(binding.listLayout);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 根据当前显示模式加载不同类型的文件
                if (isShowInstalledApps) {
                    loadInstallApps();
                } else {
                    loadLocalApkFiles();
                }
            }
        };
        loadController.setLoadTask(runnable);
    }

    private void initView() {
        binding.appList.setHasFixedSize(true);
        binding.appList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The cast applies to getDimension before the division, so the spacing is the truncated
        // margin halved with integer division. For example, a margin of 21.6px becomes 21, and 21
        // / 2 gives 10.
        int spacing = (int) getResources().getDimension(R.dimen.margin) / 2;
        binding.appList.addItemDecoration(new GridSpacingItemDecoration(4, spacing, false));

        // 初始化已安装应用适配器
        appsAdapter = new MyAppAdapter();
        // A tap and a long press both lead to the same share confirmation.
        appsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data list, which is the list last passed
                // to setNewData.
                AppInfo appInfo = appsAdapter.getData().get(position);
                shareApp(appInfo);
            }
        });

        appsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AppInfo appInfo = appsAdapter.getData().get(position);
                shareApp(appInfo);
                return true;
            }
        });

        // 初始化本地APK适配器
        apkAdapter = new UsbInstallAdapter();
        apkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApkInfo apkInfo = apkAdapter.getData().get(position);
                shareLocalApk(apkInfo);
            }
        });

        // 设置初始适配器
        binding.appList.setAdapter(appsAdapter);

        // 设置RadioGroup监听器
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch replaces the adapter and reloads right away. In the local branch
                // this may only trigger a permission request, in which case the old data stays on
                // screen until the permission result arrives.
                if (checkedId == R.id.installedAppsRadio) {
                    isShowInstalledApps = true;
                    binding.appList.setAdapter(appsAdapter);
                    loadInstallApps();
                } else if (checkedId == R.id.localApkRadio) {
                    isShowInstalledApps = false;
                    binding.appList.setAdapter(apkAdapter);
                    loadLocalApkFiles();
                }
            }
        });
    }

    /**
     * Without a login, the user is sent to MyActivity with needLogin set, and no upload starts.
     */
    private void confirmShareApp(AppInfo appInfo, DialogInterface dialog, int which) {
        if (!ToolUtils.isLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MyActivity.class);
            intent.putExtra("needLogin", true);
            startActivity(intent);
            return;
        }

        // The dialog can't be cancelled by the user and is dismissed only by the observer's
        // onComplete or onError.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("上传中...");
        progressDialog.show();

        // GetApkSubscribe gets the package name here. concatMap runs each step's inner observable
        // one at a time in emission order, so the blacklist check, the MD5 check and the upload
        // stay in sequence for every item. Each step switches to the io scheduler, and results
        // come back on the main thread.
        Observable.create(new GetApkSubscribe(getActivity(), appInfo.getPack()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(MyAppFragment::blacklistStepApp)
                .concatMap(MyAppFragment::md5StepApp)
                .concatMap(MyAppFragment::uploadStepApp)
                .subscribe(new AppUploadObserver(this, progressDialog));
    }

    public static ObservableSource<ShareResponseData> blacklistStepApp(ShareResponseData responseData) {
        return Observable.create(new CheckBlacklistSubscribe(responseData))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public static ObservableSource<ShareResponseData> md5StepApp(ShareResponseData responseData) {
        return Observable.create(new CheckMd5Subscribe(responseData))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * When responseData.response is already non-null, the item is passed on unchanged and no
     * UploadApkSubscribe is created; otherwise the upload runs and its emissions flow on to the
     * observer.
     */
    public static ObservableSource<ShareResponseData> uploadStepApp(ShareResponseData responseData) {
        return (responseData.response != null ?
            Observable.just(responseData) : Observable.create(new UploadApkSubscribe(responseData)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three local steps behave exactly like the app steps above; they are used only by the
     * local APK chain.
     */
    public static ObservableSource<ShareResponseData> blacklistStepLocal(ShareResponseData responseData) {
        return Observable.create(new CheckBlacklistSubscribe(responseData))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public static ObservableSource<ShareResponseData> md5StepLocal(ShareResponseData responseData) {
        return Observable.create(new CheckMd5Subscribe(responseData))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public static ObservableSource<ShareResponseData> uploadStepLocal(ShareResponseData responseData) {
        return (responseData.response != null ?
            Observable.just(responseData) : Observable.create(new UploadApkSubscribe(responseData)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works like confirmShareApp, except that GetApkSubscribe gets the APK's file path instead of
     * a package name, and the result goes to ApkUploadObserver.
     */
    private void confirmShareLocalApk(ApkInfo apkInfo, DialogInterface dialog, int which) {
        if (!ToolUtils.isLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MyActivity.class);
            intent.putExtra("needLogin", true);
            startActivity(intent);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("上传中...");
        progressDialog.show();

        Observable.create(new GetApkSubscribe(getActivity(), apkInfo.getFilePath()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .concatMap(MyAppFragment::blacklistStepLocal)
            .concatMap(MyAppFragment::md5StepLocal)
            .concatMap(MyAppFragment::uploadStepLocal)
            .subscribe(new ApkUploadObserver(this, progressDialog));
    }

    private void openApp(final AppInfo appInfo, AlertDialog dialog, View view) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry. Any
            // exception from resolving or starting the intent is printed, and the dialog is
            // dismissed either way.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(appInfo.getPack());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    private void uninstallApp(final AppInfo appInfo, AlertDialog dialog, View view) {
        String packageURI = "package:" + appInfo.getPack();
        Uri uri = Uri.parse(packageURI);
        // ACTION_DELETE with a package: URI asks the system to show its uninstall prompt for that
        // package.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(uninstallIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    /**
     * The menu is dismissed before the share confirmation opens, so the two dialogs never stack.
     */
    private void shareFromMenu(AlertDialog dialog, AppInfo appInfo, View v) {
        dialog.dismiss();
        shareApp(appInfo);
    }

    // 异步加载已安装应用
    private void loadInstallApps() {
        loadController.showLoading();
        // The activity is resolved on the main thread before the worker starts, so the background
        // scan uses a fixed context reference.
        final Activity activity = requireActivity();
        final Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                final List<AppInfo> apps = getInstallApps(activity);
                // The list is sorted on the worker thread, so the main thread only swaps the data.
                AppInfo.Sorter.sort(apps);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // setNewData runs in both branches, so an empty result also clears the old
                        // list.
                        if (apps.isEmpty()) {
                            loadController.showEmpty(null);
                        } else {
                            loadController.showSuccess(null);
                        }
                        appsAdapter.setNewData(apps);
                    }
                });
            }
        };
        thread.start();
    }

    // 异步扫描本地APK文件
    private void loadLocalApkFiles() {
        // Without the permission, a request is sent and the method returns;
        // onRequestPermissionsResult calls it again once the permission is granted.
        if (!checkStoragePermission()) {
            requestStoragePermission();
            return;
        }
        loadController.showLoading();
        final Activity activity = requireActivity();
        final Thread thread = new Thread() {
            @Override
            public void run() {
                // Results from the Downloads folders come first, then those from other volumes.
                // Both are merged and then sorted by file name, ignoring case, so "a.apk" comes
                // before "B.apk".
                final List<ApkInfo> apkList = new ArrayList<ApkInfo>();
                List<ApkInfo> downloadList = scanDownloadedApks(activity);
                if(downloadList != null) {
                    apkList.addAll(downloadList);
                }
                List<ApkInfo> usbList = scanUsbApks(activity);
                if(usbList != null) {
                    apkList.addAll(usbList);
                }
                Collections.sort(apkList, new Comparator<ApkInfo>() {
                    @Override
                    public int compare(ApkInfo o1, ApkInfo o2) {
                        return o1.getFileName().compareToIgnoreCase(o2.getFileName());
                    }
                });
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apkList.isEmpty()) {
                            loadController.showEmpty(null);
                        } else {
                            loadController.showSuccess(null);
                        }
                        apkAdapter.setNewData(apkList);
                    }
                });
            }
        };
        thread.start();
    }

    // 请求存储权限
    private void requestStoragePermission() {
        // Below API 23 nothing is requested, and checkStoragePermission already returns true
        // there, so this path is not reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSION
            );
        }
    }

    // 递归扫描目录中的APK文件
    private void scanApkInDir(List<ApkInfo> apkList, File dir, Context context) {
        // listFiles returns null for an unreadable path or one that is not a directory, and such a
        // path is skipped.
        File[] files = dir.listFiles();
        if (files == null) return;

        // Every subdirectory is searched with no depth limit. The suffix check lowercases the name
        // first, so "GAME.APK" matches too.
        for (File file : files) {
            if (file.isDirectory()) {
                // 递归扫描子目录
                scanApkInDir(apkList, file, context);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                // 获取APK文件信息
                ApkInfo info = getApkInfo(file, context);
                // getApkInfo never returns null, so every matching file produces one entry.
                if (info != null) {
                    apkList.add(info);
                }
            }
        }
    }

    private List<ApkInfo> scanDownloadedApks(Context context) {
        List<ApkInfo> apkList = new ArrayList<>();
        // 需要扫描的目录列表
        // getExternalFilesDir gives null when app-specific external storage is unavailable; a
        // missing folder is skipped.
        File[] dirs = new File[] {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        };

        // Each folder is scanned only if it exists and is a directory; a null entry from
        // getExternalFilesDir is skipped.
        for (File downloadDir : dirs) {
            if (downloadDir != null && downloadDir.exists() && downloadDir.isDirectory()) {
                scanApkInDir(apkList, downloadDir, context);
            }
        }
        return apkList;
    }

    // 扫描USB设备中的APK文件
    private List<ApkInfo> scanUsbApks(Context context) {
        List<ApkInfo> apkList = new ArrayList<ApkInfo>();

        // 获取所有存储设备路径
        File storageDir = new File("/storage/");
        File[] storageDevices = storageDir.listFiles();

        if (storageDevices != null) {
            for (File device : storageDevices) {
                // 跳过内置存储, including the emulated and self entries that lead to it
                if (!device.exists() || !device.isDirectory() ||
                    device.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) ||
                    device.getName().equals("emulated") || device.getName().equals("self")) {
                    continue;
                }

                // 扫描USB设备中的APK文件
                scanApkInDir(apkList, device, context);
            }
        }
        return apkList;
    }

    /**
     * Only "确定" starts the upload; "取消" just closes the dialog without doing anything else.
     */
    private void shareApp(AppInfo appInfo) {
        new AlertDialog.Builder(getActivity())
                .setTitle("分享确认")
                .setMessage("确定分享 "+appInfo.getName() +" 吗？")
                .setPositiveButton("确定", (dialog, which) -> confirmShareApp(appInfo, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The message uses getAppName, which for an archive that could not be parsed holds the file
     * name.
     */
    private void shareLocalApk(ApkInfo apkInfo) {
        new AlertDialog.Builder(getActivity())
                .setTitle("分享确认")
                .setMessage("确定分享 "+apkInfo.getAppName() +" 吗？")
                .setPositiveButton("确定", (dialog, which) -> confirmShareLocalApk(apkInfo, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    // 显示应用选项菜单
    private void showAppOptionsMenu(AppInfo appInfo) {
        // Bottom sheet-style menu with open, uninstall and share actions, and every action
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_app_options, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // getWindow is called after create() and before show(), so gravity and a transparent
        // background apply to the first display.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 设置应用名称
        TextView appName = dialogView.findViewById(R.id.appNameText);
        appName.setText(appInfo.getName());

        // 添加点击事件
        LinearLayout openButton = dialogView.findViewById(R.id.openAppButton);
        openButton.setOnClickListener(v -> openApp(appInfo, dialog, v));

        LinearLayout uninstallButton = dialogView.findViewById(R.id.uninstallButton);
        uninstallButton.setOnClickListener(v -> uninstallApp(appInfo, dialog, v));

        LinearLayout shareButton = dialogView.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(v -> {
            dialog.dismiss();
            shareApp(appInfo);
        });
        dialog.show();
    }

    private void updateStorageInfo() {
        // Also called from onViewPagerFragmentResume, so it does nothing if the view is not bound
        // or the fragment is detached.
        if (binding == null || getActivity() == null) return;

        File path = Environment.getDataDirectory();
        // Reports the data partition, not external or USB storage.
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        // 转换为GB显示
        double totalGB = totalBlocks * blockSize / (double)(1024 * 1024 * 1024);
        double availableGB = availableBlocks * blockSize / (double)(1024 * 1024 * 1024);

        String storageInfo = String.format("总空间: %.1fGB / 可用: %.1fGB", totalGB, availableGB);
        binding.storageInfoText.setText(storageInfo);
    }

    @Override
    public void onDemandViewCreated() {
        // The three calls below must run in this order: the views first, then the storage text,
        // then the load controller that later reads binding.listLayout.
        super.onDemandViewCreated();
        initView();
        updateStorageInfo();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's storage request is handled; other request codes fall through to
        // super only.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，开始加载本地APK
                if (!isShowInstalledApps) {
                    loadLocalApkFiles();
                }
            } else {
                // On denial the empty state is shown, so the screen doesn't stay in the loading
                // state.
                loadController.showEmpty(null);
                Toast.makeText(requireActivity(), "需要存储权限才能读取本地APK文件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onViewPagerFragmentResume() {
        super.onViewPagerFragmentResume();
        // Starting a new load while one is running is avoided; otherwise every resume reloads the
        // current list and refreshes the storage text.
        if(!loadController.isLoading()) {
            loadController.load();
        }
        updateStorageInfo();
    }

    /**
     * Shows the share code of an installed app once the upload chain completes, or the error in a toast.
     */
    public static class AppUploadObserver implements Observer<ShareResponseData> {
        private final MyAppFragment fragment;
        private final ProgressDialog progressDialog;
        private ShareResponseData responseData;

        public AppUploadObserver(MyAppFragment fragment, ProgressDialog progressDialog) {
            this.fragment = fragment;
            this.progressDialog = progressDialog;
        }

        public void onError(@NonNull Throwable e) {
            // The dialog is closed before the toast; the text shown is the error message, or a
            // fixed fallback when the message is null.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            SimpleToast.get().show(e.getMessage() != null ? e.getMessage() : "\u7f03\u6220\u7cb6\u5bee\u509a\u7236\u951b\u5c83\ue1ec\u7ecb\u5d85\u6097\u95b2\u5d88\u762f");
        }

        /**
         * The Disposable is not kept, so the chain can't be cancelled from here.
         */
        public void onSubscribe(@NonNull Disposable d) {
        }

        public void onComplete() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String password = null;
            // The password is read only from the last item emitted; a chain that completes without
            // any item, or without a response, ends in the failure toast.
            if (responseData != null && responseData.response != null) {
                password = responseData.response.password;
            }
            if (password != null) {
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle("分享成功")
                        .setMessage("分享码为: " + password)
                        .setPositiveButton("确定", null)
                        .setCancelable(false)
                        .show();
            } else {
                SimpleToast.get().show("分享失败，请稍后重试");
            }
        }

        public void onNext(@NonNull ShareResponseData responseData) {
            this.responseData = responseData;
            if (progressDialog.isShowing()) {
                // progress is a fraction scaled to a percentage and capped at 99, so 0.456 shows
                // as 45% and 1.0 as 99%; completion is shown by the success dialog instead.
                int progress = (int) (responseData.progress * 100f);
                if (progress >= 100) progress = 99;
                progressDialog.setMessage("上传中..." + progress + "%");
            }
        }
    }

    /**
     * Shows the share code of a local APK once the upload chain completes, or the error in a toast,
     * the same way as for an installed app.
     */
    public static class ApkUploadObserver extends AppUploadObserver {
        public ApkUploadObserver(MyAppFragment fragment, ProgressDialog progressDialog) {
            super(fragment, progressDialog);
        }
    }
}
