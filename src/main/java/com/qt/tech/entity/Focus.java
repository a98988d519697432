/*
 * Response bean sent back after following or unfollowing; the two status strings sit inside data.
 */
package com.qt.tech.entity;

/**
 * GUANZHU_USER 的返回：关注/取消关注后双方的关注状态（mygz 我关注了对方，gzmy 对方关注了我，非空即是）
 */
public class Focus {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String mygz;
        public String gzmy;
    }
}
