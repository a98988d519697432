/*
 * Holds a page of recommended users under data.follo_user. Each user has an id, a nickname, a
 * photo_fid and two loosely typed fields: bio and mygz are declared as Object, so any JSON type
 * fits. Only mygz has a setter, so the follow state of an entry can be changed locally after a
 * follow action.
 */
package com.qt.tech.bean;

import java.util.List;

/**
 * INVITE_NEXT 的返回：推荐的用户（分页）；mygz不为null表示已关注
 */
public class RecommendedUsersBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FolloUserBean> follo_user;

        public List<FolloUserBean> getFollo_user() {
            return follo_user;
        }

        public static class FolloUserBean {
            private int id;
            private String nickname;
            private Object bio;
            private String photo_fid;
            private Object mygz;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public Object getBio() {
                return bio;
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
