/*
 * Registers an account on the server and then logs in with the same credentials, saving the
 * returned user id and token to shared preferences. The public login() calls the private
 * register() first. Only when registration answers with code 115 or 200 does it call the private
 * login(), and that step's outcome goes to the listener set through setOnListener. Both requests
 * send the account value under the name, user, account and markcode keys, together with the
 * password. The listener must be set before the responses arrive, because outcomes are ignored
 * while it is null.
 */
package com.app.ui.my.node.login.division;

import android.content.Context;

import com.app.bean.LoginUser;
import com.app.bean.Msg;
import com.app.util.HawkConfig;
import com.app.util.OnGetListener;
import com.app.util.SharedPreferencesUtils;
import com.app.util.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Objects;

public class CodeLogin {
    private final Context context;
    private     String    account;
    private     String    password;


    /**
     * Receives the final outcome of the public login(); onFail gets either the server's msg text
     * or a fixed network-error string.
     */
    public interface OnListener {
        void onSuccess();
        void onFail(String msg);
    }
    /**
     * Stays null until setOnListener is called; every forwarding callback checks it at the moment
     * the response arrives.
     */
    private OnListener onListener;

    public CodeLogin(Context context, String account,String password) {
        this.context  = context;
        this.account  = account;
        this.password = password;
    }


    /**
     * Posts the credentials to user_logon. It succeeds only when the body parses as Msg<LoginUser>
     * with a non-null msg and msg.info. Otherwise the body is parsed again as Msg<String> so the
     * server's own text can be passed to onFail.
     */
    private void login(OnGetListener<Boolean> listener) {
        OkGo.<String>post(ToolUtils.setApi("user_logon"))
                .params("name", account).params("user", account).params("account", account).params("password", password).params("markcode", account)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport or HTTP failure reports the fixed message without looking at
                        // any body.
                        listener.onFail("缃戠粶寮傚父");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Msg<LoginUser> loginUserMsg = null;
                        LoginUser      loginUser    = null;
                        // A parse failure is caught here so that the fallback below still runs,
                        // with loginUser left null.
                        try {
                            loginUserMsg = new Gson().fromJson(body
                                    , new TypeToken<Msg<LoginUser>>(){}.getType());
                            loginUser    = loginUserMsg.msg;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // A string msg makes the first fromJson throw, so this branch also covers
                        // replies that carry an error text instead of a user object.
                        if (Objects.isNull(loginUser)
                        || Objects.isNull(loginUser.info)) {
                            Msg<String> stringMsg = null;
                            try {
                                stringMsg = new Gson().fromJson(body
                                        , new TypeToken<Msg<String>>(){}.getType());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            String failMessage = Objects.isNull(stringMsg) ? "缃戠粶寮傚父"
                                    : stringMsg.msg;
                            listener.onFail(failMessage);
                            return;
                        }

                        // The token saved under KEY_TOKEN is what MyFragment later reads to
                        // authorize the share-list requests.
                        SharedPreferencesUtils prefs = new SharedPreferencesUtils(context);
                        prefs.put(HawkConfig.KEY_USER_ID, loginUser.info.id);
                        prefs.put(HawkConfig.KEY_TOKEN, loginUser.token);

                        // Success is reported only after both the id and the token have been
                        // written.
                        listener.onSuccess(true);
                    }
                });
    }

    /**
     * Posts the same parameters to user_reg and reports only a pass or fail. A reply whose code is
     * neither 115 nor 200 fails with the server's msg text.
     */
    private void register(OnGetListener<Boolean> listener) {
        OkGo.<String>post(ToolUtils.setApi("user_reg"))
                .params("name", account).params("user", account).params("account", account).params("password", password).params("markcode", account)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("缃戠粶寮傚父");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Msg<String> stringMsg = null;
                        try {
                            stringMsg = new Gson().fromJson(body
                                    , new TypeToken<Msg<String>>(){}.getType());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        String failMessage;
                        // An unparseable body gives a null result and takes the fixed-message path
                        // instead of dereferencing it.
                        if (Objects.isNull(stringMsg)) {
                            listener.onFail("缃戠粶寮傚父");
                            return;
                        }

                        // Either code counts as success: code 115 or 200 lets the login request go
                        // ahead, while code 400 with msg "x" calls onFail("x").
                        if (stringMsg.code == 115
                         || stringMsg.code == 200) {
                            listener.onSuccess(true);
                        } else {
                            failMessage = stringMsg.msg;
                            listener.onFail(failMessage);
                        }
                    }
                });
    }

    /**
     * Chains the two requests: register first, then login only if registration succeeds, with each
     * outcome forwarded to onListener.
     */
    public void login(){
        OnGetListener<Boolean> loginListener = new OnGetListener<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                if (onListener!=null) {
                    onListener.onSuccess();
                }
            }

            @Override
            public void onFail(String msg) {
                if (onListener!=null) {
                    onListener.onFail(msg);
                }
            }
        };
        // A failed registration ends the chain here, so no login request is sent.
        register(new OnGetListener<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                login(loginListener);
            }

            @Override
            public void onFail(String msg) {
                if (onListener!=null) {
                    onListener.onFail(msg);
                }
            }
        });
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }
}
