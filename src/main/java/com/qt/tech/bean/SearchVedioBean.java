/*
 * Holds the video results of a search under data.user. Each entry mirrors a home-feed video and
 * adds a gender field. toVideoBean copies the shared fields, which lets SearchActivity send search
 * results to the same player page the home feed uses. Only six fields have getters for the grid
 * display.
 */
package com.qt.tech.bean;

import java.util.List;

/**
 * USER_QUERY type 2 的返回：按标题搜到的视频（标题里的关键词以HTML标出），字段同首页的视频
 */
public class SearchVedioBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }

        public static class UserBean {
            private int id;
            private int uid;
            private String video_title;
            private String nickname;
            private String userimg;
            private String time;
            private int zan;
            private int turn;
            private int click;
            private String video;
            private String phode;
            private int speak;
            private String music_title;
            private int mid;
            private String address;
            private String mygz;
            private String mydz;
            private int gender;

            /**
             * 播放页用的视频对象
             */
            public HomeBean.DataBean.VideoBean toVideoBean() {
                // Passes the fields by position, so their order must match the VideoBean
                // constructor. gender is not carried over. The fields without getters reach the
                // player only through this conversion.
                return new HomeBean.DataBean.VideoBean(id, uid, video_title, nickname, userimg, time, zan, turn,
                        click, video, phode, speak, music_title, mid, address, mygz, mydz);
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUserimg() {
                return userimg;
            }

            public int getClick() {
                return click;
            }

            public String getPhode() {
                return phode;
            }

            public int getGender() {
                return gender;
            }
        }
    }
}
