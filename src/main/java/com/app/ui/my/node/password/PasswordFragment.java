/*
 * Builds the password-login screen. onCreateView inflates password_login, checks four required
 * children and wraps them in a DualEditHolder. onViewCreated then registers a BackViewDivision for
 * the back icon and a LoginDivision for the account and password fields on the distribute
 * lifecycle, and sets the title text. binding is filled in onCreateView, which the framework calls
 * before onViewCreated, so the divisions receive views that were already found.
 */
package com.app.ui.my.node.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.base.BaseFragment;
import com.app.base.activity.division.BackViewDivision;
import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;
import com.app.ui.my.node.password.division.LoginDivision;
import app.ui.home.holder.AppHeaderBinding;
import app.ui.home.holder.DualEditHolder;
import com.tvzhushou.sjapp.R;

public class PasswordFragment extends BaseFragment {
    private DualEditHolder binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The passed inflater and container are not used: the layout is inflated without a parent,
        // and its root must be a LinearLayout for the holder cast.
        View root = getLayoutInflater().inflate(R.layout.password_login, null, false);
        // id is updated before each lookup, so the exception below names the first view that is
        // missing.
        int id = R.id.accountEditText;
        EditText accountEditText = root.findViewById(R.id.accountEditText);
        if (accountEditText != null) {
            id = R.id.contentLayout;
            FrameLayout contentLayout = root.findViewById(R.id.contentLayout);
            if (contentLayout != null) {
                id = R.id.passwordEditText;
                EditText passwordEditText = root.findViewById(R.id.passwordEditText);
                if (passwordEditText != null) {
                    id = R.id.title;
                    View title = root.findViewById(R.id.title);
                    if (title != null) {
                        AppHeaderBinding titleBinding = AppHeaderBinding.bind(title);
                        binding = new DualEditHolder((LinearLayout) root, accountEditText, contentLayout, passwordEditText, titleBinding);
                        return root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    private void initData() {

    }

    private void initView() {
        // binding.actionBar exists here only because onCreateView bound the title view before this
        // runs.
        binding.actionBar.titleText.setText("\u6d93\ue043\u6c49\u6d93\ue15e\u7e3e");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DistributeLifecycleEventObserver[] observers = new DistributeLifecycleEventObserver[]{
                new BackViewDivision(binding.actionBar.backImage),
                new LoginDivision(binding.accountEditText, binding.passwordEditText)
        };
        for (DistributeLifecycleEventObserver observer : observers) {
            getDistributeLifecycle().addObserver(observer);
        }
        //初始化视图
        initView();
        initData();
    }
}
