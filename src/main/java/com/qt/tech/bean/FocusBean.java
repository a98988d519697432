/*
 * Holds a page of square posts as a top-level data list. Each post has an id, the author's
 * nickname, the post text and a photo_fid value, all read-only.
 */
package com.qt.tech.bean;

import java.util.List;

/**
 * 广场的一页动态
 */
public class FocusBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String nickname;
        private String content;
        private String photo_fid;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getPhoto_fid() {
            return photo_fid;
        }
    }
}
