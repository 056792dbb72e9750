/*
 * Drives share-code lookup on the share page: once the owning ShareFragment reaches ON_CREATE, it
 * builds a progress dialog and wires the ShareCodeEditView callbacks. Finishing code entry calls
 * queryWithJump, while the query button calls query; both post the same code to the
 * application_accept endpoint and differ only in the reply handler. loadFinishOnlyShow previews
 * the first app and relabels the confirm button, whereas loadFinishWithJump previews it and then
 * opens the detail page for one app or the list page for several. A failed request reaches each
 * handler as a null body.
 */
package com.app.ui.home.node.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;
import com.app.bean.App;
import com.app.bean.Msg;
import com.app.ui.accept.AcceptDetailActivity;
import com.app.ui.accept.CombinationAppListActivity;
import com.app.ui.home.node.share.view.ShareCodeEditView;
import com.app.util.SimpleToast;
import com.app.util.ToolUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class AcceptDivision extends DistributeLifecycleEventObserver {
    /**
     * Set only in onStateChanged on ON_CREATE; the reply handlers use it to check that the page
     * still has an activity and to start the next screen.
     */
    private ShareFragment fragment;
    private ShareCodeEditView codeView;
    /**
     * Created in initView, shown when a request starts and dismissed by the reply handler.
     */
    private ProgressDialog progressDialog;

    public AcceptDivision(ShareCodeEditView codeView) {
        super();
        this.codeView = codeView;
    }

    /**
     * Preview-only handler for query: the body is parsed as a list of apps and the first one is
     * shown without leaving the page.
     */
    private void loadFinishOnlyShow(String code, String body) {
        // A reply arriving after the fragment has lost its activity is dropped here, before the
        // dialog is dismissed or the view touched.
        if (fragment.getActivity() == null) {
            return;
        }
        progressDialog.dismiss();
        if (body == null) {
            SimpleToast.get().show("缃戠粶寮傚父");
            codeView.hideAppInfo();
        } else {
            Msg<List<App>> msg = null;
            // Any parse failure leaves msg null, so malformed JSON gets the same invalid-code
            // toast as an empty result.
            try {
                msg = new Gson().fromJson(body, new TypeToken<Msg<List<App>>>() {
                }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (msg == null || msg.msg == null || msg.msg.isEmpty()) {
                SimpleToast.get().show("分享码或组合码无效或已过期");
                codeView.hideAppInfo();
            } else {
                codeView.clearAppInfo();

                if (msg.msg.size() > 0) {
                    App app = msg.msg.get(0);
                    String fileSize = formatFileSize(app.size);
                    codeView.showAppInfo(app.name, app.version, fileSize, app.icon);

                    if (msg.msg.size() > 1) {
                        // Counts the apps beyond the previewed one: a reply with 3 apps shows the
                        // first and adds a count of 2.
                        int remainingApps = msg.msg.size() - 1;
                        codeView.addAppCountInfo(remainingApps);
                    }
                }

                // Several apps give the confirm button the view-all label, a single app the
                // download-now label.
                if (msg.msg.size() > 1) {
                    codeView.setConfirmButtonText("查看全部");
                } else {
                    codeView.setConfirmButtonText("立即下载");
                }
            }
        }
        // Runs on every path past the activity check, so focus returns to the confirm button after
        // success, failure or an invalid code.
        codeView.requestConfirmButtonFocus();
    }

    /**
     * Returns the size text unchanged, so showAppInfo receives app.size exactly as parsed.
     */
    private String formatFileSize(String sizeStr) {
        return sizeStr;
    }

    /**
     * Sends the typed code as both password and zuhema with is_download false, so one request
     * covers either kind of code; a transport error is passed on as a null body.
     */
    private void query(String code) {
        progressDialog.show();
        OkGo.<String>post(ToolUtils.setApi("application_accept"))
                .params("password", code)
                .params("zuhema", code)
                .params("is_download", false)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadFinishOnlyShow(code, response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadFinishOnlyShow(code, null);
                    }
                });
    }

    /**
     * Same request as query, but the reply goes to loadFinishWithJump, which leaves the page when
     * the code resolves to apps.
     */
    private void queryWithJump(String code) {
        progressDialog.show();
        OkGo.<String>post(ToolUtils.setApi("application_accept"))
                .params("password", code)
                .params("zuhema", code)
                .params("is_download", false)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadFinishWithJump(code, response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadFinishWithJump(code, null);
                    }
                });
    }

    /**
     * 加载完成后跳转到应用详情或应用列表页面
     *
     * @param code 查询码
     * @param body 接口还回的数据
     */
    private void loadFinishWithJump(String code, String body) {
        if (fragment.getActivity() == null) {
            return;
        }

        progressDialog.dismiss();
        if (body == null) {
            SimpleToast.get().show("缃戠粶寮傚父");
            codeView.hideAppInfo();
            codeView.requestConfirmButtonFocus();
        } else {
            Msg<List<App>> msg = null;
            try {
                msg = new Gson().fromJson(body, new TypeToken<Msg<List<App>>>() {
                }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (msg == null || msg.msg == null || msg.msg.isEmpty()) {
                SimpleToast.get().show("分享码或组合码无效或已过期");
                codeView.hideAppInfo();
                // 确保确认按钮获取焦点
                codeView.requestConfirmButtonFocus();
            } else {
                // 清除之前添加的应用信息
                codeView.clearAppInfo();

                // 显示第一个应用信息
                if (msg.msg.size() > 0) {
                    App app = msg.msg.get(0);
                    String fileSize = formatFileSize(app.size);
                    codeView.showAppInfo(app.name, app.version, fileSize, app.icon);

                    // 如果有超过1个应用，显示应用个数信息
                    if (msg.msg.size() > 1) {
                        int remainingApps = msg.msg.size() - 1; // 剩余应用个数
                        codeView.addAppCountInfo(remainingApps);
                    }
                }

                // An empty list was handled above, so this only splits one app from several: one
                // app opens AcceptDetailActivity with its id and the code under both keys, and 2
                // or more open CombinationAppListActivity with the code and the whole list.
                if (msg.msg.size() == 1) {
                    App app = msg.msg.get(0);
                    Intent intent = new Intent(fragment.getActivity(), AcceptDetailActivity.class);
                    intent.putExtra("id", app.id);
                    intent.putExtra("password", code);
                    intent.putExtra("zuhema", code);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.getActivity(), CombinationAppListActivity.class);
                    intent.putExtra("combinationCode", code);
                    // Gson builds List values as ArrayList, which implements Serializable, so the
                    // list can travel as an extra.
                    intent.putExtra("appList", (Serializable) msg.msg);
                    fragment.startActivity(intent);
                }
            }
        }
    }

    private void initView() {
        // Needs fragment to be set already, which holds because initView runs only from
        // onStateChanged.
        progressDialog = new ProgressDialog(fragment.getContext());
        // 不支持取消操作
        progressDialog.setCancelable(false);
        // 设置提示文字
        progressDialog.setMessage("请稍候");

        // 设置输入完成监听器
        codeView.setOnInputListener(new ShareCodeEditView.OnInputListener() {
            // Completing the code goes straight to navigation, while the query button below only
            // previews.
            @Override
            public void onComplete() {
                // 输入完成后查询数据并跳转
                queryWithJump(codeView.getCode());
            }
        });

        // 设置查询按钮监听器
        codeView.setOnQueryListener(new ShareCodeEditView.OnQueryListener() {
            @Override
            public void onQueryComplete() {
                // 查询数据
                query(codeView.getCode());
            }
        });

        // 设置第一个TextView的焦点监听器
        codeView.setFirstTextViewFocusListener(new View.OnFocusChangeListener() {
            @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点时隐藏应用信息
                if (hasFocus) {
                    // Moving back to the first box hides the preview left from the previous code.
                    codeView.hideAppInfo();
                }
            }
        });

        // 设置第一个TextView的点击监听器
        codeView.setFirstTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking hides it too, since tapping a box that already has focus causes no
                // focus change.
                codeView.hideAppInfo();
            }
        });
    }

    /**
     * Only ON_CREATE is handled; the owner is cast to ShareFragment, so any other owner type
     * throws ClassCastException here.
     */
    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            fragment = (ShareFragment) owner;
            initView();
        }
    }
}
