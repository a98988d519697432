/*
 * Holds the user results of a search, parsed with Gson by SearchActivity. The list sits under
 * data.user. Each user keeps an id, the marked-up nickname, a photo_fid and mygz, declared as
 * Object. mygz has a setter, so a follow change can be stored in the entry itself.
 */
package com.qt.tech.bean;

import java.util.List;

/**
 * USER_QUERY type 1 的返回：按昵称搜到的用户（昵称里的关键词以HTML标出）；mygz不为null表示已关注
 */
public class SearchBean {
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
            private String nickname;
            private String photo_fid;
            /**
             * Declared as Object, so whatever JSON type the server sends for it can be held.
             */
            private Object mygz;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPhoto_fid() {
                return photo_fid;
            }

            public Object getMygz() {
                return mygz;
            }

            public void setMygz(Object mygz) {
                this.mygz = mygz;
            }
        }
    }
}
