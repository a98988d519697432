/*
 * Industry list bean: each top-level entry has a name and a possibly null sion list of
 * sub-industries, which carry names only.
 */
package com.qt.tech.entity;

import java.util.List;

/**
 * 行业信息：顶级行业和它的细分行业（sion 可为空）
 */
public class Industry {
    public boolean success;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        public String industry_name;
        public List<SionBean> sion;

        public static class SionBean {
            public String industry_name;
        }
    }
}
