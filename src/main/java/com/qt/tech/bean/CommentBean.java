/*
 * Holds one page of a video's comments under data.comments. Each entry carries the commenter's
 * name, image, a counts value and a gender number, all exposed through getters only.
 */
package com.qt.tech.bean;

import java.util.List;

/**
 * PLAY_COMMENT 的返回：视频的评论（分页）
 */
public class CommentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean {
            private String fname;
            private String fimg;
            /**
             * counts is kept as text, not as a number, so numeric use needs parsing first.
             */
            private String counts;
            private int gender;

            public String getFname() {
                return fname;
            }

            public String getFimg() {
                return fimg;
            }

            public String getCounts() {
                return counts;
            }

            public int getGender() {
                return gender;
            }
        }
    }
}
