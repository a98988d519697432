/*
 * System notice response: each SysBean holds the notice text and its creation time, both as raw
 * strings.
 */
package com.qt.tech.entity;

import java.util.List;

/**
 * 系统通知
 */
public class SysInfo {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<SysBean> sys;
        public String public_url;

        public static class SysBean {
            public String contents;
            public String create_time;
        }
    }
}
