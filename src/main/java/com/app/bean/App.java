package com.app.bean;

import java.io.Serializable;

/**
 * An app received by share code; it travels in an Intent.
 */
public class App implements Serializable {
    public int id;
    public String name;
    public String version;
    /**
     * Readable size text.
     */
    public String size;
    /**
     * Icon URL.
     */
    public String icon;
    /**
     * Where the APK is fetched from.
     */
    public String url;
}
