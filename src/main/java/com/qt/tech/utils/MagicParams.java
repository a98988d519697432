package com.qt.tech.utils;

import android.content.Context;

/**
 * 滤镜共用的参数
 */
public class MagicParams {
    /**
     * 读取滤镜资源（assets）用的上下文，由录制页设置
     */
    public static Context context;
}
