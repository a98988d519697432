/*
 * Holds the server's endpoint addresses as constants, each built by appending a path to BASE.
 * These are not compile-time constants: they are computed once, when the class is first loaded,
 * from the value of BASE at that moment, so changing the qt.server property later has no effect.
 * Every path is appended without a leading slash, so BASE must end with one; without it the host
 * and port would run straight into "api/...". The groups below follow the app's screens: login,
 * home and playback, square and messages, the user's own pages, and music.
 */
package com.qt.tech.utils;

/**
 * The server's endpoints. BASE is the one setting: the app's server, by default the stand-in on this machine
 * (system property qt.server overrides it).
 */
public class Url {
    /**
     * Read when the class is initialized; a value given for qt.server replaces the default
     * entirely.
     */
    public static final String BASE = System.getProperty("qt.server", "http://127.0.0.1:18090/");

    // 登录
    public static final String GET_YZM = BASE + "api/login/yzm";
    public static final String LOGIN = BASE + "api/login/login";
    public static final String LOGIN_DES = BASE + "api/login/des";
    public static final String WX_LOGIN = BASE + "api/login/wx_login";
    public static final String BIND_PHONE = BASE + "api/login/bind_phone";

    // 首页 / 播放
    public static final String PLAY_COMMENT = BASE + "api/play/comment";
    public static final String PINGLUN = BASE + "api/play/pinglun";
    public static final String DIANZAN = BASE + "api/play/dianzan";
    public static final String FOLLO_OPERATION = BASE + "api/play/follow";
    public static final String IS_REPORT = BASE + "api/play/is_report";
    public static final String FORWARD_LOG = BASE + "api/play/forward";
    public static final String PLAY_APPOINT = BASE + "api/play/appoint";
    public static final String QUERY_NEXT_VIDEO = BASE + "api/play/next_video";
    public static final String INVITE = BASE + "api/index/invite";
    public static final String INVITE_NEXT = BASE + "api/index/invite_next";
    public static final String USER_QUERY = BASE + "api/index/query";

    // 广场 / 消息
    public static final String SHOW = BASE + "api/square/show";
    public static final String SQUARE_IGNORE = BASE + "api/square/ignore";
    public static final String SQUARE_SEND = BASE + "api/square/send";
    public static final String COMMENT_LIST = BASE + "api/message/comment_list";
    public static final String PRAISE_LIST = BASE + "api/message/praise_list";
    public static final String FANSI_LIST = BASE + "api/message/fans_list";
    public static final String SYS_INFO = BASE + "api/message/sys_info";
    public static final String MY_FANLIST = BASE + "api/user/my_fans";
    public static final String FANS_OTHERUSER = BASE + "api/user/other_fans";
    public static final String MY_GUANZHU_LIST = BASE + "api/user/my_follows";
    public static final String GUANZHU_OTHERUSER = BASE + "api/user/other_follows";
    public static final String GUANZHU_USER = BASE + "api/user/follow";

    // 我的
    public static final String MINE_USERINFO = BASE + "api/user/mine";
    public static final String MINE_VIDEOS = BASE + "api/user/videos";
    public static final String DELETE_VIDEO = BASE + "api/user/delete_video";
    public static final String PUBLISH_VIDEO = BASE + "api/user/publish_video";
    public static final String GET_USERINFO = BASE + "api/user/info";
    public static final String UPDATE_USERINFO = BASE + "api/user/update_info";
    public static final String QUERY_USERINFO = BASE + "api/user/query_info";
    public static final String TOUXIANG_TOKEN = BASE + "api/upload/token";
    public static final String UP_AUTH = BASE + "api/upload/auth";
    /** The storage service that QiNiuUtils uploads to (form upload) and the files' public address */
    public static final String UPLOAD_HOST = BASE + "storage/upload";
    /**
     * Unlike the api paths, this one ends with a slash, so a name can be appended to it directly.
     */
    public static final String FILES = BASE + "files/";
    public static final String INDUSTRY_INFO = BASE + "api/user/industry";
    public static final String MY_CARD = BASE + "api/card/my";
    public static final String UPDATE_CARD = BASE + "api/card/update";
    public static final String MY_MORE = BASE + "api/user/more";
    public static final String KF_HAOMA = BASE + "api/user/kf";
    public static final String FEED_BACK = BASE + "api/user/feedback";
    public static final String REPORT_VIDEO = BASE + "api/user/report";

    // 音乐
    public static final String MUSIC_SHOW = BASE + "api/music/show";
    public static final String MUSIC_SC = BASE + "api/music/sc";
}
