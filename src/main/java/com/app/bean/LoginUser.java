/*
 * Pairs a logged-in user's info with its token; both fields are public and unchecked.
 */
package com.app.bean;

public class LoginUser {
    public User info;
    public String token;
}
