/*
 * Read-only holder of a hot app's name, icon and password; the class never assigns these private
 * fields itself.
 */
package com.app.bean;

public class HotAppInfo {
    private String name;
    private String icon;
    private String password;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPassword() {
        return password;
    }
}
