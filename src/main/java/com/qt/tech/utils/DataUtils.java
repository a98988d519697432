/*
 * Gives the player page its list of local videos, which is always empty.
 */
package com.qt.tech.utils;

import com.qt.tech.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页的本地视频地址：播放页的视频都来自服务器列表，本地没有额外的地址
 */
public class DataUtils {

    public static List<Bean> getDatas() {
        return new ArrayList<>();
    }
}
