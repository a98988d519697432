/*
 * Holds the invite reply: a success flag and a data object with the user's invite code, read
 * through getters only.
 */
package com.qt.tech.bean;

/**
 * INVITE 的返回：我的邀请码
 */
public class AddFriendBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String invite;

        public String getInvite() {
            return invite;
        }
    }
}
