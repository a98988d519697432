/*
 * Response bean for the mine page and for profile editing. Its data carries the user's profile,
 * their videos, a public_url string and three plain int counts.
 */
package com.qt.tech.entity;

import com.qt.tech.bean.HomeBean;

import java.util.List;

/**
 * 我的页面和编辑资料的用户信息：资料、关注/粉丝/获赞数
 */
public class MineUserInfo {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public UserBean user;
        public List<HomeBean.DataBean.VideoBean> video;
        public String public_url;
        /**
         * Following, follower and received-like counts.
         */
        public int guanzhu;
        public int fensi;
        public int zan;

        public static class UserBean {
            public int userid;
            public String nickname;
            public String photo_fid;
            public String company;
            public String position;
            public String province;
            public String city;
            public String county;
            public String industry;
            public String bio;
        }
    }
}
