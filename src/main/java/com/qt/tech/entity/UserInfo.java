/*
 * Profile shown on a user's home page, with the following, follower and like counts stored as
 * ints.
 */
package com.qt.tech.entity;

/**
 * 用户主页上的用户资料；mygz非空表示我已关注
 */
public class UserInfo {
    public int userid;
    public String nickname;
    public String photo_fid;
    public String company;
    public String position;
    public int following_count;
    public int followed_count;
    public int zan_num;
    public String mygz;
}
