package com.app.bean;

public class User {
    public int id;
    public String name;
    /**
     * Avatar URL.
     */
    public String pic;
    /**
     * VIP expiry in seconds; 999999999 for lifetime.
     */
    public long vip;
    public boolean vipState;
}
