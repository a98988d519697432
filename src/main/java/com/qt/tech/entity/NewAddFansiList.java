/*
 * Fan list response, used for new fans, my fans and another user's fans. data.follo holds one row
 * per user with profile fields, the two follow-status strings and an int type field.
 */
package com.qt.tech.entity;

import java.util.List;

/**
 * 粉丝列表（新增粉丝、我的粉丝、Ta的粉丝）：每行的关注状态 mygz 我关注了他，gzmy 他关注了我
 */
public class NewAddFansiList {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<FolloBean> follo;
        public String public_url;

        public static class FolloBean {
            public int uid;
            public String nickname;
            public String photo_fid;
            public String bio;
            public String gender;
            public String mygz;
            public String gzmy;
            /** 点关注按钮时发送的操作：1 关注，0 取消关注（绑定时按mygz算出） */
            public int type;
        }
    }
}
