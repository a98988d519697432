/*
 * Response bean for one page of material-library or draft videos: a success flag, a message, and
 * the video list beside a public_url string.
 */
package com.qt.tech.entity;

import com.qt.tech.bean.HomeBean;

import java.util.List;

/**
 * 素材库（type 4）和草稿箱（type 5）的一页视频
 */
public class CaoGaoXiang {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<HomeBean.DataBean.VideoBean> video;
        public String public_url;
    }
}
