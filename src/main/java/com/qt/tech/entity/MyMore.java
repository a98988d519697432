/*
 * More-page response holding my invite code and my reward, both as strings.
 */
package com.qt.tech.entity;

/**
 * 更多页面：我的邀请码和奖励
 */
public class MyMore {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String invite;
        public String jl;
    }
}
