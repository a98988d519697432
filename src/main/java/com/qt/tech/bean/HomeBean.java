/*
 * Models a server response as a success flag, a message, an error code and a DataBean payload; the
 * payload holds a page string, a public URL and a list of VideoBean records. All three classes
 * implement Serializable, so a whole HomeBean tree can be written with Java serialization as long
 * as every value stored in it is serializable too. The outer classes keep their fields private
 * behind getters and setters, while VideoBean mixes private fields that have accessors with public
 * fields read or written directly.
 */
package com.qt.tech.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding or
 * removing fields changes the ID that stored data must match.
 */
public class HomeBean implements Serializable {


    /**
     * Starts false until setSuccess is called.
     */
    private boolean success;
    private DataBean data;
    private String message;
    /**
     * Kept as a String, so checks against it compare text, and it is null until set.
     */
    private String error_code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }


    /**
     * Payload of the response; page is a String rather than a number, so any paging arithmetic
     * must parse it first.
     */
    public static class DataBean implements Serializable{

        private String page;
        private String public_url;


        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPublic_url() {
            return public_url;
        }

        public void setPublic_url(String public_url) {
            this.public_url = public_url;
        }

        /**
         * Null, not an empty list, until setVideo runs, so callers looping over getVideo() need a
         * null check; the setter stores the given list itself, so later changes to that list show
         * through here.
         */
        private List<VideoBean> video;

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        /**
         * There is no no-argument constructor, so code creating a VideoBean directly must call the
         * 17-argument one below.
         */
        public static class VideoBean implements Serializable {

            /**
             * Typed Object, so it accepts any value; serializing a VideoBean throws
             * NotSerializableException if the value held here is not Serializable.
             */
            public Object pl_id;
            public String phode_addr;
            public String v_name;
            public String photo_fid;
            public String himg;
            public String hname;
            public int type;
            public String v_img;
            public int vid;
            public int status;
            public String fimg;
            public String v_uid;
            /**
             * id, time and phode are public yet also have getters and setters; both routes read
             * and write the same field.
             */
            public int id;
            private int uid;
            private String video_title;
            private String nickname;
            private String userimg;
            public String time;
            private int zan;
            private int turn;
            private int click;
            private String video;
            public String phode;
            private int speak;
            private String music_title;
            private int mid;
            private String address;
            private String mygz;
            private String mydz;
            public String counts;
            public int fid;
            public String fname;
            public String hf;
            public int hid;

            /**
             * Not among the constructor's arguments, so it stays 0 unless setGender is called.
             */
            private int gender;

            /**
             * Prints every field, the private ones included; String values are wrapped in single
             * quotes, so a null string prints as 'null', while pl_id prints through its own
             * toString or as plain null.
             */
            @Override
            public String toString() {
                return "VideoBean{" +
                        "id=" + id +
                        ", uid=" + uid +
                        ", video_title='" + video_title + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", userimg='" + userimg + '\'' +
                        ", time='" + time + '\'' +
                        ", zan=" + zan +
                        ", turn=" + turn +
                        ", click=" + click +
                        ", video='" + video + '\'' +
                        ", phode='" + phode + '\'' +
                        ", speak=" + speak +
                        ", music_title='" + music_title + '\'' +
                        ", mid=" + mid +
                        ", address='" + address + '\'' +
                        ", mygz='" + mygz + '\'' +
                        ", mydz='" + mydz + '\'' +
                        ", counts='" + counts + '\'' +
                        ", fid=" + fid +
                        ", fname='" + fname + '\'' +
                        ", hf='" + hf + '\'' +
                        ", hid=" + hid +
                        ", himg='" + himg + '\'' +
                        ", hname='" + hname + '\'' +
                        ", type=" + type +
                        ", v_img='" + v_img + '\'' +
                        ", vid=" + vid +
                        ", status=" + status +
                        ", fimg='" + fimg + '\'' +
                        ", v_uid='" + v_uid + '\'' +
                        ", gender=" + gender +
                        ", pl_id=" + pl_id +
                        ", phode_addr='" + phode_addr + '\'' +
                        ", v_name='" + v_name + '\'' +
                        ", photo_fid='" + photo_fid + '\'' +
                        '}';
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            /**
             * Assigns its 17 arguments to the fields of the same names; every field it does not
             * list, such as pl_id, type, vid, status, fid, hid and gender, keeps its default of
             * null or 0.
             */
            public VideoBean(int id, int uid, String video_title, String nickname, String userimg, String time, int zan, int turn, int click, String video, String phode, int speak, String music_title, int mid, String address, String mygz, String mydz) {
                this.id = id;
                this.uid = uid;
                this.video_title = video_title;
                this.nickname = nickname;
                this.userimg = userimg;
                this.time = time;
                this.zan = zan;
                this.turn = turn;
                this.click = click;
                this.video = video;
                this.phode = phode;
                this.speak = speak;
                this.music_title = music_title;
                this.mid = mid;
                this.address = address;
                this.mygz = mygz;
                this.mydz = mydz;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUserimg() {
                return userimg;
            }

            public void setUserimg(String userimg) {
                this.userimg = userimg;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getZan() {
                return zan;
            }

            public void setZan(int zan) {
                this.zan = zan;
            }

            public int getTurn() {
                return turn;
            }

            public void setTurn(int turn) {
                this.turn = turn;
            }

            public int getClick() {
                return click;
            }

            public void setClick(int click) {
                this.click = click;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getPhode() {
                return phode;
            }

            public void setPhode(String phode) {
                this.phode = phode;
            }

            public int getSpeak() {
                return speak;
            }

            public void setSpeak(int speak) {
                this.speak = speak;
            }

            public String getMusic_title() {
                return music_title;
            }

            public void setMusic_title(String music_title) {
                this.music_title = music_title;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMygz() {
                return mygz;
            }

            public void setMygz(String mygz) {
                this.mygz = mygz;
            }

            public String getMydz() {
                return mydz;
            }

            public void setMydz(String mydz) {
                this.mydz = mydz;
            }

        }
    }
}
