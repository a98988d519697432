/*
 * Response holding my business card. Every level down to UserBean implements Serializable, so the
 * whole card can be written into an Intent or a Bundle as one object.
 */
package com.qt.tech.entity;

import java.io.Serializable;

/**
 * 我的名片；data.user 为空表示还没有名片
 */
public class MyCard implements Serializable {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String public_url;
        public UserBean user;

        /**
         * Card fields are all strings, including tel and email.
         */
        public static class UserBean implements Serializable {
            public String name;
            public String photo_fid;
            public String company;
            public String position;
            public String propaganda;
            public String tel;
            public String email;
            public String address;
            public String des;
        }
    }
}
