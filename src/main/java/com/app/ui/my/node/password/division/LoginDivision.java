/*
 * On the owner fragment's ON_CREATE, installs an editor action listener on the password field;
 * each done action builds a CodeLogin from the current account and password text and starts it.
 * The listener picks the next screen: a toast with the message on failure, and on success either
 * finishing MyActivity when its intent carries needLogin, or replacing the fragment with
 * MyFragment.
 */
package com.app.ui.my.node.password.division;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;
import com.app.ui.my.MyActivity;
import com.app.ui.my.node.login.division.CodeLogin;
import com.app.ui.my.node.my.MyFragment;
import com.app.util.SimpleToast;

/**
 * Logs in from the form when the password field's done action fires. Success shows my info, or
 * closes the page when it was opened to log in first.
 */
public class LoginDivision extends DistributeLifecycleEventObserver {
    private final EditText accountEdit;
    private final EditText passwordEdit;

    public LoginDivision(EditText accountEdit, EditText passwordEdit) {
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_CREATE is handled, so the listener is set once per owner.
        if (event != Lifecycle.Event.ON_CREATE) {
            return;
        }
        // The cast requires a Fragment owner.
        Fragment fragment = (Fragment) source;
        passwordEdit.setOnEditorActionListener((v, actionId, keyEvent) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                // Other IME actions return false, so the field handles them as usual.
                return false;
            }
            // Text is read at the moment of the done action, so edits made before each press are
            // used.
            CodeLogin codeLogin = new CodeLogin(fragment.requireContext(), accountEdit.getText().toString(),
                    passwordEdit.getText().toString());
            codeLogin.setOnListener(new CodeLogin.OnListener() {
                @Override
                public void onSuccess() {
                    // getActivity is null when the fragment was detached before the reply, and
                    // then nothing happens; the cast requires MyActivity as host.
                    MyActivity activity = (MyActivity) fragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (activity.getIntent().getBooleanExtra("needLogin", false)) {
                        activity.finish();
                    } else {
                        activity.switchFragment(new MyFragment());
                    }
                }

                @Override
                public void onFail(String msg) {
                    SimpleToast.get().show(msg);
                }
            });
            codeLogin.login();
            // true marks the action as consumed; each further done press starts another login.
            return true;
        });
    }
}
