/*
 * Response for received likes; each entry in dz reuses the home page's video item type.
 */
package com.qt.tech.entity;

import com.qt.tech.bean.HomeBean;

import java.util.List;

/**
 * 收到的赞
 */
public class ReceiverPraiselist {
    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<HomeBean.DataBean.VideoBean> dz;
        public String public_url;
    }
}
