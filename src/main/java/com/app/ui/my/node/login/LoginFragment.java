package com.app.ui.my.node.login;

import com.app.ui.my.node.password.PasswordFragment;

/**
 * The login page: the account and password form.
 */
public class LoginFragment extends PasswordFragment {
}
