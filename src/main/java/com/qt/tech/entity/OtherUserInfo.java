/*
 * Bean for a user's home page: the UserInfo profile, one page of their videos as home-page video
 * items, and a public_url string.
 */
package com.qt.tech.entity;

import com.qt.tech.bean.HomeBean;

import java.util.List;

/**
 * QUERY_USERINFO / QUERY_NEXT_VIDEO 的返回：用户资料和他的一页视频
 */
public class OtherUserInfo {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public UserInfo user;
        public List<HomeBean.DataBean.VideoBean> user_video;
        public String public_url;
    }
}
