/*
 * Response to a verification-code login; data.user holds the TOKEN and nickname, beside the
 * is_user flag.
 */
package com.qt.tech.entity;

/**
 * 验证码登录的返回
 */
public class LoginData {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        /** 还没有名片的用户 */
        public boolean is_user;
        public UserBean user;

        public static class UserBean {
            public String TOKEN;
            public String nickname;
        }
    }
}
