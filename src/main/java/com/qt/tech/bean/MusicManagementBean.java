/*
 * Holds one page of music for a category: a public_url shared by the whole page and a music list.
 * Each entry carries an id, title, author, play count, the music_addr and phode_addr values and a
 * favourite mark. Every field is read-only except mysc, whose setter lets the favourite state of
 * an entry be changed locally.
 */
package com.qt.tech.bean;

import java.util.List;

/**
 * MUSIC_SHOW的返回：一页某分类的音乐，public_url是音乐文件和封面所在的地址
 */
public class MusicManagementBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One value for the whole reply, not repeated per track, so every entry's addresses are
         * read together with it.
         */
        private String public_url;
        private List<MusicBean> music;

        public String getPublic_url() {
            return public_url;
        }

        public List<MusicBean> getMusic() {
            return music;
        }

        public static class MusicBean {
            private int id;
            private String music_title;
            private String music_addr;
            private String author;
            /**
             * A play count kept as an int, unlike the text fields around it.
             */
            private int click_music;
            private String phode_addr;
            /**
             * 我的收藏标记，null为未收藏
             */
            private String mysc;

            public int getId() {
                return id;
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

            public int getClick_music() {
                return click_music;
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
