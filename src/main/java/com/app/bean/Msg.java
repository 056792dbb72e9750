package com.app.bean;

/**
 * The shape of every server reply: {"code":200,"msg":...}.
 */
public class Msg<T> {
    public int code;
    public T msg;
}
