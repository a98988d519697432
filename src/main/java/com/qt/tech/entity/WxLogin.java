/*
 * The TOKEN sits directly in data, beside is_user, rather than in a nested user object.
 */
package com.qt.tech.entity;

/**
 * 微信登录和绑定手机的返回
 */
public class WxLogin {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public boolean is_user;
        public String TOKEN;
    }
}
