/*
 * Redeems a code entered on the keypad. At ON_CREATE, onStateChanged takes the RenewVipActivity.
 * initView then builds a progress dialog, routes CodeKeyView presses into CodeEditView and makes
 * the confirm button call exchange with the current code. exchange posts the token and the code to
 * the "card" API. A success reply sets RESULT_OK on the activity and toasts the server's message,
 * while an error reply only closes the dialog.
 */
package com.app.ui.my.node.renew;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;
import com.app.bean.Msg;
import com.app.util.SimpleToast;
import com.app.util.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 卡密兑换
 */
public class KMDivision extends DistributeLifecycleEventObserver {
    private ProgressDialog progressDialog;
    private RenewVipActivity activity;
    private CodeEditView editView;
    private CodeKeyView keyView;

    public KMDivision(CodeEditView editView, CodeKeyView keyView) {
        this.editView = editView;
        this.keyView = keyView;
    }

    //兑换
    private void exchange(String code) {
        // The dialog cannot be cancelled and is dismissed in both callbacks, unless the activity's
        // fragment manager is already destroyed.
        progressDialog.show();
        String url = ToolUtils.setApi("card");
        // The token comes from ToolUtils for this activity; the code goes out as the "kami"
        // parameter, even when it is empty.
        String token = ToolUtils.token(activity);
        OkGo.<String>post(url)
                .params("token", token)
                .params("kami", code)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // When the fragment manager is destroyed, the dialog is left alone and the
                        // callback ends.
                        if (activity.getSupportFragmentManager().isDestroyed()) {
                            return;
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Same destroyed-manager check as onError, so nothing touches the dialog
                        // or the result after teardown.
                        if (activity.getSupportFragmentManager().isDestroyed()) {
                            return;
                        }
                        progressDialog.dismiss();
                        String msgText;
                        try {
                            // A malformed or empty body makes parsing throw, and a fixed fallback
                            // text then replaces the server message.
                            Gson gson = new Gson();
                            //解析消息
                            Msg<String> msg = gson.fromJson(response.body(), new TypeToken<Msg<String>>() {
                            }.getType());
                            //设置消息
                            msgText = msg.msg;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            //消息
                            msgText = "\u7f03\u6220\u7cb6\u5bee\u509a\u7236";
                        }
                        // RESULT_OK is set for every success reply, including when parsing failed,
                        // so a caller checking the result sees RESULT_OK either way.
                        activity.setResult(Activity.RESULT_OK);
                        SimpleToast.get().show(msgText);
                    }
                });
    }

    private void initData() {

    }

    private void initView() {
        //进度条
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("请稍候");
        progressDialog.setCancelable(false);
        keyView.setOnKeyListener(new CodeKeyView.OnKeyListener() {
            @Override
            public void onKeyDown(String text) {
                editView.postKeyCode(text);
            }

            @Override
            public void onKeyClear() {
                editView.postClear();
            }

            @Override
            public void onKeyDel() {
                editView.postDel();
            }
        });

        editView.setOnInputListener(new CodeEditView.OnInputListener() {
            @Override
            public void onComplete() {
                exchange(editView.getCode());
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_CREATE is handled, and the cast requires the observed owner to be a
        // RenewVipActivity.
        switch (event) {
            case ON_CREATE:
                activity = (RenewVipActivity) source;
                //初始化视图
                initView();
                initData();
                break;
        }
    }
}
