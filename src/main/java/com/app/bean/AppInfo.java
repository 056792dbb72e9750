package com.app.bean;

import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Collections;
import java.util.List;

/**
 * An installed app: its name, package and icon.
 */
public class AppInfo {
    private final String name;
    private final String pack;
    private final Drawable icon;

    public AppInfo(String name, String pack, Drawable icon) {
        this.name = name;
        this.pack = pack;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPack() {
        return pack;
    }

    public Drawable getIcon() {
        return icon;
    }

    public static class Sorter {
        /**
         * Orders the list by name, in the order of the device's locale.
         */
        public static void sort(List<AppInfo> apps) {
            Collator collator = Collator.getInstance();
            Collections.sort(apps, (a, b) -> collator.compare(a.getName(), b.getName()));
        }
    }
}
