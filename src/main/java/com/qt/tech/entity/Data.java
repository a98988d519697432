/*
 * Generic response bean; upToken sits at the top level beside data, not inside it.
 */
package com.qt.tech.entity;

/**
 * 通用返回：成功标志、提示、上传凭证和简单数据
 */
public class Data {
    public boolean success;
    public String message;
    public String upToken;
    public DataBean data;

    public static class DataBean {
        public String content;
        public String kf;
    }
}
