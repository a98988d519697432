package com.example.dkplayer_armv7a;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
    
    	/**
    	 * 默认应用程序名称
    	 */
        public static final int app_name = 0x7f100027;
    }
}
