/*
 * Shows the signed-in user's profile inside userInfoLayout and handles logout. When the owning
 * MyFragment reaches ON_CREATE, onStateChanged stores it. initView then builds a TVLoadController
 * over contentLayout, sets loadUserData as its load task and wires the exit button, and initData
 * starts the first load. loadUserData posts the stored token to the "get_info" API: a parsed user
 * goes to refreshView, which inflates a VIP or a plain card, while a failed parse ends the session
 * through exit. The fragment stored at ON_CREATE is used by every later step, and onActivityResult
 * reloads through the same controller.
 */
package com.app.ui.my.node.my.division;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;
import com.app.bean.Msg;
import com.app.bean.User;
import com.app.ui.my.MyActivity;
import com.app.ui.my.node.login.LoginFragment;
import com.app.ui.my.node.my.MyFragment;
import com.app.util.HawkConfig;
import com.app.util.SharedPreferencesUtils;
import com.app.util.SimpleToast;
import com.app.util.ToolUtils;
import com.app.util.load.ILoadController;
import com.app.util.load.TVLoadController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tvzhushou.sjapp.R;

import java.text.SimpleDateFormat;

public class InfoDivision extends DistributeLifecycleEventObserver {
    /**
     * Host fragment, null until ON_CREATE; exit, refreshView and both HTTP callbacks read it, so
     * none of them may run earlier.
     */
    private MyFragment fragment;
    private FrameLayout contentLayout;
    /**
     * Created in initView; initData and onActivityResult both call load on it, so ON_CREATE has to
     * come first.
     */
    private ILoadController loadController;
    private FrameLayout userInfoLayout;
    private Button exitButton;
    private SharedPreferencesUtils sharedPreferences;

    public InfoDivision(FrameLayout contentLayout, FrameLayout userInfoLayout, Button exitButton) {
        this.contentLayout = contentLayout;
        this.userInfoLayout = userInfoLayout;
        this.exitButton = exitButton;
        // Preferences are opened from contentLayout's context and hold the user id and token that
        // loadUserData reads and exit resets.
        sharedPreferences = new SharedPreferencesUtils(contentLayout.getContext());
    }

    private void exit() {
        // Clears the stored session: the user id becomes 0 and the token null, so a later
        // loadUserData would send a null token.
        sharedPreferences.put(HawkConfig.KEY_USER_ID, 0);
        sharedPreferences.put(HawkConfig.KEY_TOKEN, null);
        // requireActivity throws if the fragment is not attached, and the cast needs MyActivity as
        // host; switchFragment then replaces this screen with a new LoginFragment.
        MyActivity activity = (MyActivity) fragment.requireActivity();
        LoginFragment loginFragment = new LoginFragment();
        activity.switchFragment(loginFragment);
    }

    private void initData() {
        loadController.load();
    }

    private void initView() {
        //加载控制器
        loadController = new TVLoadController(contentLayout);
        // loadUserData reports back to this same controller through showLoading, showError and
        // showSuccess.
        loadController.setLoadTask(new Runnable() {
            @Override
            public void run() {
                loadUserData();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        //自动聚焦按钮
        exitButton.requestFocus();
    }

    //加载用户数据
    private void loadUserData() {
        loadController.showLoading();
        String url = ToolUtils.setApi("get_info");
        String token = sharedPreferences.get(HawkConfig.KEY_TOKEN, null);
        // token is null when none is stored, and it is posted as is.
        OkGo.<String>post(url)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The fragment may have been detached while the request was in flight, and
                        // its views would then belong to a dead screen, so the reply is dropped.
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        //显示错误
                        loadController.showError(null);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        //定义用户
                        User user;
                        try {
                            // Any parse failure ends in the catch. This covers malformed JSON, and
                            // also an empty body, for which Gson returns null so reading msg.msg
                            // throws. Either way user becomes null.
                            Gson gson = new Gson();
                            //解析消息
                            Msg<User> msg = gson.fromJson(response.body(), new TypeToken<Msg<User>>() {
                            }.getType());
                            //设置用户
                            user = msg.msg;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            //用户为空
                            user = null;
                        }
                        // A null user, including a reply whose msg field is absent, is handled
                        // like a lost session: loading ends, a toast is shown and exit switches to
                        // the login screen.
                        if (user != null) {
                            //更新视图
                            refreshView(user);
                            loadController.showSuccess(null);
                        } else {
                            loadController.showSuccess(null);
                            SimpleToast.get().show("\u9427\u8bf2\u7d8d\u6fb6\u8fa8\u6665\u951b\u5c83\ue1ec\u95b2\u5d86\u67ca\u9427\u8bf2\u7d8d");
                            InfoDivision.this.exit();
                        }
                    }
                });
    }

    /**
     * Each call replaces the contents of userInfoLayout with a single card, so a reload swaps the
     * card instead of stacking another one. The card is my_vip_user when vipState is true and
     * my_user otherwise. id holds the first required child that is missing, so the exception names
     * it. For example, a VIP layout without nameTextView sets id to nameTextView and throws
     * without falling back to the plain card.
     */
    private void refreshView(User user) {
        //移除所有视图
        userInfoLayout.removeAllViews();
        //缺失视图的ID
        int id = R.id.iconImageView;
        //视图
        View view;
        if (user.vipState) {
            // No parent is passed, so the layout root's layout_* attributes are not turned into
            // LayoutParams, and addView later gives it userInfoLayout's defaults.
            view = fragment.getLayoutInflater().inflate(R.layout.my_vip_user, null, false);
            ImageView iconImageView = view.findViewById(R.id.iconImageView);
            if (iconImageView != null) {
                TextView nameTextView = view.findViewById(R.id.nameTextView);
                if (nameTextView != null) {
                    TextView vipDateTextView = view.findViewById(R.id.vipDateTextView);
                    if (vipDateTextView != null) {
                        // The layout root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        LinearLayout layout = (LinearLayout) view;
                        // The avatar uses img_error as placeholder, as error image and for a null
                        // URL. CenterCrop fills the view, then RoundedCorners with
                        // Integer.MAX_VALUE rounds as far as the bitmap allows, which gives a
                        // circle for a square view.
                        nameTextView.setText(user.name);
                        //加载图片
                        Glide.with(iconImageView)
                                .load(user.pic)
                                .placeholder(R.drawable.img_error)
                                .error(R.drawable.img_error)
                                .fallback(R.drawable.img_error)
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Integer.MAX_VALUE)))
                                .into(iconImageView);
                        String vipDate;
                        // When ToolUtils.isLVip(user.vip) is true, the date text is 永久 and the
                        // renew block is hidden. Otherwise user.vip is read as seconds since the
                        // epoch and multiplied by 1000 for the formatter (90 becomes 90000 ms),
                        // and the renew block is shown.
                        if (ToolUtils.isLVip(user.vip)) {
                            vipDate = "永久";
                            fragment.renewVipDivision.hide();
                        } else {
                            //到期时间
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            // SimpleDateFormat formats in the device's default time zone.
                            vipDate = sdf.format(user.vip * 1000L);
                            fragment.renewVipDivision.show();
                        }
                        vipDateTextView.setText("VIP到期时间: " + vipDate);
                        userInfoLayout.addView(layout);
                        // Returning here skips the throw below, which is reached only when a VIP
                        // child view is missing.
                        return;
                    }
                    id = R.id.vipDateTextView;
                } else {
                    id = R.id.nameTextView;
                }
            }
            //获取名称
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        //普通模式
        view = fragment.getLayoutInflater().inflate(R.layout.my_user, null, false);
        // The plain card uses the same lookup chain without the date field, and it leaves
        // renewVipDivision in whatever state it already had.
        ImageView iconImageView = view.findViewById(R.id.iconImageView);
        if (iconImageView != null) {
            TextView nameTextView = view.findViewById(R.id.nameTextView);
            if (nameTextView != null) {
                LinearLayout layout = (LinearLayout) view;
                nameTextView.setText(user.name);
                //加载图片
                Glide.with(iconImageView)
                        .load(user.pic)
                        .placeholder(R.drawable.img_error)
                        .error(R.drawable.img_error)
                        .fallback(R.drawable.img_error)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Integer.MAX_VALUE)))
                        .into(iconImageView);
                userInfoLayout.addView(layout);
                return;
            }
            // Reached only when nameTextView is missing; if the icon is the missing view, id still
            // holds iconImageView from the start.
            id = R.id.nameTextView;
        }
        //获取名称
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Reloads the profile only when the request code is 1 and the result is RESULT_OK; any other
     * pair leaves the current card unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadController.load();
            }
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_CREATE is acted on. source must be a MyFragment or the cast throws, and initView
        // must come before initData because initData uses the controller that initView creates.
        switch (event) {
            case ON_CREATE:
                fragment = (MyFragment) source;
                //初始化视图
                initView();
                initData();
                break;
        }
    }
}
