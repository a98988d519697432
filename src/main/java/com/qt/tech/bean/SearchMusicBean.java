/*
 * Holds the music results of a search under data.user, the same list key the user and video
 * searches use. Each entry carries id and mid, the marked-up title, author, lengt as text,
 * music_addr, phode_addr and a mysc mark. Only mysc has a setter, so the favourite state of an
 * entry can be updated in place.
 */
package com.qt.tech.bean;

import java.util.List;

/**
 * USER_QUERY type 3 的返回：按标题搜到的音乐（标题里的关键词以HTML标出）
 */
public class SearchMusicBean {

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
            private int mid;
            private String music_title;
            private String music_addr;
            private String author;
            /**
             * Kept as a string, so any arithmetic on the length needs parsing first.
             */
            private String lengt;
            private String phode_addr;
            private String mysc;

            public int getId() {
                return id;
            }

            public int getMid() {
                return mid;
            }

            public String getMusic_title() {
                return music_title;
            }

            public String getMusic_addr() {
                return music_addr;
            }

            public String getAuthor() {
                return author;
            }

            public String getLengt() {
                return lengt;
            }

            public String getPhode_addr() {
                return phode_addr;
            }

            public String getMysc() {
                return mysc;
            }

            public void setMysc(String mysc) {
                this.mysc = mysc;
            }
        }
    }
}
