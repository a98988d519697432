/*
 * Response bean for my comments; each entry in pl reuses the home page's video item type, next to
 * a public_url string.
 */
package com.qt.tech.entity;

import com.qt.tech.bean.HomeBean;

import java.util.List;

/**
 * 我的评论：我的视频收到的评论和对我的评论的回复
 */
public class CommentLIst {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<HomeBean.DataBean.VideoBean> pl;
        public String public_url;
    }
}
