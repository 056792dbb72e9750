/*
 * Lists APK files found on the device and installs one when its cell is clicked. When the page is
 * shown, onViewPagerFragmentResume checks read-storage permission and then either asks for it or
 * calls the load controller. That controller's task, registered in initData, is loadApkFiles.
 * loadApkFiles scans the Downloads folders and each top-level /storage/ entry on a background
 * thread, sorts the results by file name and posts them to the main thread for the adapter.
 * binding, apkAdapter and loadController stay null until onDemandCreateView and
 * onDemandViewCreated have run, so the resume and permission callbacks depend on that order.
 */
package com.app.ui.home.node.usb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.DemandLoadViewPagerFragment;
import com.app.bean.ApkInfo;
import com.app.util.GridSpacingItemDecoration;
import com.app.util.load.ILoadController;
import com.app.util.load.TVLoadController;
import com.tvzhushou.sjapp.R;
import app.ui.home.holder.ListFrameBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class UsbInstallFragment extends DemandLoadViewPagerFragment {

    private ListFrameBinding binding;
    private UsbInstallAdapter apkAdapter;
    private ILoadController loadController;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 100;

    @Override
    public View onDemandCreateView() {
        View view = getLayoutInflater().inflate(R.layout.usb_install_fragment, null, false);
        // missingId tracks the required view being checked, so the exception names the first one
        // the layout lacks.
        int missingId = R.id.apkListView;
        RecyclerView listView = view.findViewById(R.id.apkListView);
        if (listView != null) {
            missingId = R.id.listLayout;
            FrameLayout frame = view.findViewById(R.id.listLayout);
            if (frame != null) {
                // The layout's root must be a LinearLayout, or this cast throws.
                LinearLayout root = (LinearLayout) view;
                binding = new ListFrameBinding(root, listView, frame);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDemandViewCreated() {
        super.onDemandViewCreated();
        // Both steps read binding, which onDemandCreateView has already set.
        initView();
        initData();
    }
    private void initView() {
        binding.apkListView.setHasFixedSize(true);
        // Four-column grid. The decoration below uses the same column count and half the margin
        // dimension as spacing: a 21.5px margin is truncated to 21 and gives 10px.
        binding.apkListView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        binding.apkListView.addItemDecoration(new GridSpacingItemDecoration(4, (int) getResources().getDimension(R.dimen.margin) / 2, false));
        apkAdapter = new UsbInstallAdapter();
        binding.apkListView.setAdapter(apkAdapter);
        apkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current list, which is the one last passed to
                // setNewData.
                ApkInfo apkInfo = apkAdapter.getData().get(position);
                installApk(apkInfo.getFilePath());
            }
        });
    }

    private void initData() {
        loadController = new TVLoadController(binding.listLayout);
        // Registers loadApkFiles as the controller's task; load() is invoked from
        // onViewPagerFragmentResume and onRequestPermissionsResult.
        loadController.setLoadTask(new Runnable() {
            @Override
            public void run() {
                loadApkFiles();
            }
        });
    }

    private void installApk(String filePath) {
        Activity activity = requireActivity();
        try {
            File apkFile = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "安装失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadApkFiles() {
        // The loading state is shown on the main thread before the scan starts; the final state is
        // set in the posted runnable.
        loadController.showLoading();
        // Resolved here on the main thread because requireActivity throws once the fragment is
        // detached; the worker thread only needs this context.
        Activity activity = requireActivity();
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<ApkInfo> apkList = new ArrayList<>();
                List<ApkInfo> downloadedApks = scanDownloadedApks(activity);
                if (downloadedApks != null) {apkList.addAll(downloadedApks);}
                List<ApkInfo> usbApks = scanUsbApks(activity);
                if (usbApks != null) {apkList.addAll(usbApks);}
                // Case-insensitive order by file name, so "app.apk" sorts before "Box.apk".
                Collections.sort(apkList, new Comparator<ApkInfo>() {
                    @Override
                    public int compare(ApkInfo o1, ApkInfo o2) {
                        return o1.getFileName().compareToIgnoreCase(o2.getFileName());
                    }
                });
                // Controller state and the adapter are changed only on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result shows the empty state, but the adapter still gets the
                        // list, so earlier rows are cleared.
                        if (apkList.isEmpty()) {
                            loadController.showEmpty(null);
                        } else {
                            loadController.showSuccess(null);
                        }
                        apkAdapter.setNewData(apkList);
                    }
                });
            }
        }.start();
    }

    private List<ApkInfo> scanDownloadedApks(Context context) {
        List<ApkInfo> apkList = new ArrayList<>();
        // Public Downloads plus this app's external Downloads folder. Only top-level files are
        // scanned, not subfolders. A folder that is null, as the app's is when app-specific
        // external storage is unavailable, is skipped.
        File[] downloadDirs = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        };

        for (File downloadDir : downloadDirs) {
            if (downloadDir != null && downloadDir.exists() && downloadDir.isDirectory()) {
                scanApkInDir(apkList, downloadDir, context);
            }
        }
        return apkList;
    }

    private List<ApkInfo> scanUsbApks(Context context) {
        List<ApkInfo> usbApks = new ArrayList<>();
        // Each direct child of /storage/ is treated as a volume, and only its top-level files are
        // scanned. If /storage/ can't be listed, the result is empty.
        File storageRoot = new File("/storage/");
        File[] storages = storageRoot.listFiles();

        if (storages != null) {
            for (File storage : storages) {
                // The entry whose path equals the primary external storage path is skipped.
                if (storage.exists()
                        && storage.isDirectory()
                        && !storage.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                ) {
                    scanApkInDir(usbApks, storage, context);
                }
            }
        }
        return usbApks;
    }

    private void scanApkInDir(List<ApkInfo> apkList, File directory, Context context) {
        File[] files = directory.listFiles();
        // listFiles returns null when the folder can't be read, which adds nothing.
        if (files == null) return;

        for (File file : files) {
            // The extension match ignores case, so APP.APK counts. Subfolders are not entered.
            if (!file.isDirectory() && file.getName().toLowerCase().endsWith(".apk")) {
                ApkInfo apkInfo = getApkInfo(file, context);
                if (apkInfo != null) {
                    apkList.add(apkInfo);
                }
            }
        }
    }

    private ApkInfo getApkInfo(File apkFile, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the archive without installing it. A null result means it couldn't be parsed
            // as a package, which falls through to the default entry below.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Label and icon are loaded from sourceDir, so both paths are pointed at the
                // archive before the lookups below.
                appInfo.sourceDir = apkFile.getAbsolutePath();
                appInfo.publicSourceDir = apkFile.getAbsolutePath();
                String appName = pm.getApplicationLabel(appInfo).toString();
                Drawable icon = pm.getApplicationIcon(appInfo);
                String packageName = appInfo.packageName;
                String versionName = packageInfo.versionName;
                long fileSize = apkFile.length();
                // The file's modification time fills the installTime slot.
                long installTime = apkFile.lastModified();
                return new ApkInfo(appName, apkFile.getName(), packageName, versionName, icon, apkFile.getAbsolutePath(), fileSize, installTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 无法解析APK信息时返回默认值
        return new ApkInfo(apkFile.getName(), apkFile.getName(), "", "", context.getResources().getDrawable(R.drawable.app_icon), apkFile.getAbsolutePath(), apkFile.length(), apkFile.lastModified());
    }

    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // Android 6.0以下默认有权限
        }
        return requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 
               PackageManager.PERMISSION_GRANTED;
    }
    
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only requested from Android 6.0, matching checkStoragePermission.
            requireActivity().requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSION
            );
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty grantResults array, as when the request is cancelled, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // load() is skipped while a scan is still running, so a second thread doesn't
                // start on the same list.
                if (!loadController.isLoading()) {
                    loadController.load();
                }
            } else {
                loadController.showEmpty(null);
                Toast.makeText(requireActivity(), "需要存储权限才能读取本地APK文件", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void onViewPagerFragmentResume() {
        super.onViewPagerFragmentResume();
        // 页面显示时检查权限并加载数据
        if (checkStoragePermission()) {
            if (!loadController.isLoading()) {
                loadController.load();
            }
        } else {
            requestStoragePermission();
        }
    }
}
