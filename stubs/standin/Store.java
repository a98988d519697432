// Stand-in for the app's backend server: its data, kept in memory (users, SMS codes, the WeChat sign-in
// service's accounts). Plain objects with public fields; code outside Store that walks a collection holds
// Store's lock (synchronized (Store.class) or a static synchronized method here).
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class User {
        public int id;
        public String tel;
        public String nickname;
        public String TOKEN;
        public String wxopenid;
        public String userimg; // the avatar (photo) URL
        public String sex;
        public String invite; // the invite code given at sign-up
        public Map<String, String> card; // null until the user made a card; is_user is true while null
        public String company, position, bio; // the profile's fields (shown on user pages and lists)
        public String region, industry; // the profile's "province-city-district" and "industry[-sub-industry]"
        public String code; // this user's own invite code (HomeApi.inviteCode makes it)

        public boolean isUser() {
            return card == null;
        }
    }

    /** An account of the WeChat sign-in service's stand-in. */
    public static class WxAccount {
        public String openid;
        public String nickname;
        public String headimgurl;
    }

    /** A post on the square (广场); hiddenFor: the users who took it off their square. */
    public static class Post {
        public int id;
        public int uid;
        public String content;
        public final java.util.Set<Integer> hiddenFor = new java.util.HashSet<>();
    }

    /** A notice (系统通知) the server wrote for one user. */
    public static class Notice {
        public int uid;
        public String contents;
        public String create_time;
    }

    public static final SecureRandom RANDOM = new SecureRandom();
    /** The storage service's files by key, served at Url.BASE + "files/" + key. */
    private static final Map<String, Req.Upload> files = new HashMap<>();
    public static final List<User> users = new ArrayList<>();
    public static final List<Post> posts = new ArrayList<>();
    public static final List<Notice> notices = new ArrayList<>();
    private static final Map<String, String> pendingCodes = new HashMap<>(); // tel -> code not used yet
    private static final Map<String, String> sentCodes = new HashMap<>(); // tel -> last code sent
    private static final Map<String, WxAccount> wxByCode = new HashMap<>(); // authorization code -> account
    private static final Map<String, WxAccount> wxByAccessToken = new HashMap<>();

    public static synchronized User userByToken(String token) {
        for (User u : users) if (token != null && token.equals(u.TOKEN)) return u;
        return null;
    }

    public static synchronized User userByTel(String tel) {
        for (User u : users) if (tel != null && tel.equals(u.tel)) return u;
        return null;
    }

    public static synchronized User userByOpenid(String openid) {
        for (User u : users) if (openid != null && openid.equals(u.wxopenid)) return u;
        return null;
    }

    /** The user of that tel, made (with a fresh token) if the tel is new. */
    public static synchronized User userForTel(String tel, String nickname) {
        User u = userByTel(tel);
        if (u != null) return u;
        u = new User();
        u.id = users.size() + 1;
        u.tel = tel;
        u.nickname = nickname != null && !nickname.isEmpty() ? nickname : "用户" + tel.substring(tel.length() - 4);
        u.TOKEN = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u;
    }

    /** Makes and remembers a 6-digit code for that tel. */
    public static synchronized String newCode(String tel) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        pendingCodes.put(tel, code);
        sentCodes.put(tel, code);
        return code;
    }

    /** True once for the right code: a code is used once. */
    public static synchronized boolean useCode(String tel, String code) {
        if (code == null || !code.equals(pendingCodes.get(tel))) return false;
        pendingCodes.remove(tel);
        return true;
    }

    /** The last SMS code sent to that tel (what its owner reads on the phone), or null. */
    public static synchronized String lastCode(String tel) {
        return sentCodes.get(tel);
    }

    /** The WeChat account an authorization code stands for: the same code gives the same account. */
    public static synchronized WxAccount wxAccountForCode(String code) {
        WxAccount a = wxByCode.get(code);
        if (a == null) {
            a = new WxAccount();
            a.openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
            a.nickname = "微信用户" + (wxByCode.size() + 1);
            a.headimgurl = com.qt.tech.utils.Url.BASE + "files/wx/" + a.openid + ".png";
            wxByCode.put(code, a);
        }
        return a;
    }

    /** A fresh access token for that account. */
    public static synchronized String newAccessToken(WxAccount a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        wxByAccessToken.put(token, a);
        return token;
    }

    public static synchronized WxAccount wxAccountByAccessToken(String token) {
        return token == null ? null : wxByAccessToken.get(token);
    }

    public static synchronized void putFile(String key, Req.Upload file) {
        files.put(key, file);
    }

    public static synchronized Req.Upload file(String key) {
        return files.get(key);
    }
}
