/*
 * Hosts one fragment in fragmentContainer, chosen by ToolUtils.isLogin at first creation; other
 * code swaps it later through switchFragment.
 */
package com.app.ui.my;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.ui.my.node.login.LoginFragment;
import com.app.ui.my.node.my.MyFragment;
import com.app.util.ToolUtils;
import com.tvzhushou.sjapp.R;

/**
 * The account area: my info when logged in, else the login page.
 */
public class MyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // Skipped on recreation, because the fragment manager restores the earlier fragment and a
        // new one would replace it.
        if (savedInstanceState == null) {
            switchFragment(ToolUtils.isLogin(this) ? new MyFragment() : new LoginFragment());
        }
    }

    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }
}
