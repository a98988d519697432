// Stand-in for the app's backend server: the videos (the shared video model: authors, titles, music, city, cover
// and file keys, drafts, review status, and the comments, likes, follows, forwards and reports made on them), the
// three feeds, the player's actions, add friend, search, users' pages and follow lists, reports, and a stand-in
// for the map service's reverse geocoder. Everything here is kept under Store's lock (synchronized (Store.class)).
package standin;

import com.qt.tech.utils.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

public class HomeApi {

    public static class Video {
        public int id;
        public int uid; // the author
        public String title;
        public int mid; // the music
        public String music_title;
        public String city;
        public String cover; // the cover image's file key
        public String file; // the video's file key
        public boolean published; // false: a draft
        public int status = 1; // review status: 0 待审核, 1 passed, 3 审核未通过
        public String time;
        public int plays;
        public int forwards;
    }

    public static class Comment {
        public int id;
        public int vid;
        public int uid; // who wrote it
        public int replyTo; // the comment this one answers, 0 for a comment on the video
        public String counts;
        public String time;
    }

    public static class Like {
        public int uid;
        public int vid;
        public String time;
    }

    public static class Follow {
        public int from;
        public int to;
        public String time;
    }

    public static class Report {
        public int uid;
        public int vid;
        public String content;
        public String img;
        public String time;
    }

    public static final int PAGE_SIZE = 10;
    public static final List<Video> videos = new ArrayList<>();
    public static final List<Comment> comments = new ArrayList<>();
    public static final List<Like> likes = new ArrayList<>();
    public static final List<Follow> follows = new ArrayList<>();
    public static final List<Report> reports = new ArrayList<>();
    /** Answers USER_QUERY type 3 (music); set by the music area. */
    public static volatile StandInServer.Handler musicSearch;

    static final String LOGIN_FIRST = "请先登录";
    static final String NO_VIDEO = "视频不存在";

    /** The cities the geocoder stand-in knows: name, latitude, longitude. */
    static final Object[][] CITIES = {
            {"北京市", 39.9042, 116.4074}, {"上海市", 31.2304, 121.4737}, {"广州市", 23.1291, 113.2644},
            {"深圳市", 22.5431, 114.0579}, {"武汉市", 30.5928, 114.3055}, {"成都市", 30.5728, 104.0668},
            {"杭州市", 30.2741, 120.1551}, {"西安市", 34.3416, 108.9398}, {"南京市", 32.0603, 118.7969},
    };

    static void register(StandInServer s) {
        s.handle(Url.BASE + "api/index/index", req -> {
            Store.User me = req.user();
            int type = req.intParam("type", 1);
            if (type == 3 && me == null) return fail(LOGIN_FIRST);
            String city = req.param("data");
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                for (int i = videos.size() - 1; i >= 0; i--) {
                    Video v = videos.get(i);
                    if (!v.published) continue;
                    if (type == 3 && !follows(me.id, v.uid)) continue;
                    if (type == 2 && (city == null || !city.equals(v.city))) continue;
                    rows.add(videoJson(v, me));
                }
            }
            int page = req.intParam("page", 1);
            return ok(map("page", "" + page, "public_url", publicUrl(), "video", page(rows, page)));
        });

        s.handle(Url.PLAY_COMMENT, req -> {
            int vid = req.intParam("vid", 0);
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                if (video(vid) == null) return fail(NO_VIDEO);
                for (int i = comments.size() - 1; i >= 0; i--) {
                    Comment c = comments.get(i);
                    if (c.vid != vid || c.replyTo != 0) continue;
                    Store.User u = user(c.uid);
                    rows.add(map("id", c.id, "fid", c.uid, "fname", u.nickname, "fimg", u.userimg, "gender", gender(u),
                            "counts", c.counts, "time", c.time));
                }
            }
            return ok(map("comments", page(rows, req.intParam("page", 1)), "public_url", publicUrl()));
        });

        s.handle(Url.PINGLUN, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            String text = req.param("counts");
            if (text == null || text.trim().isEmpty()) return fail("评论内容不能为空");
            synchronized (Store.class) {
                Video v = video(req.intParam("vid", 0));
                if (v == null) return fail(NO_VIDEO);
                Comment c = new Comment();
                c.id = comments.size() + 1;
                c.vid = v.id;
                c.uid = me.id;
                if (req.intParam("type", 1) == 2) { // a reply to the comment pid (square's branch)
                    Comment to = SquareApi.comment(req.intParam("pid", 0));
                    if (to == null || to.vid != v.id) return fail("评论不存在");
                    c.replyTo = to.id;
                }
                c.counts = text.trim();
                c.time = now();
                comments.add(c);
                return map("success", true, "message", "评论成功", "data", "评论成功"); // ResponCommentActivity reads data as text
            }
        });

        s.handle(Url.DIANZAN, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            boolean like = req.intParam("ptype", 1) == 1;
            synchronized (Store.class) {
                Video v = video(req.intParam("file_id", 0));
                if (v == null) return fail(NO_VIDEO);
                Like l = like(me.id, v.id);
                if (like == (l != null)) return fail(like ? "已点赞" : "还没有点赞");
                if (like) {
                    l = new Like();
                    l.uid = me.id;
                    l.vid = v.id;
                    l.time = now();
                    likes.add(l);
                } else {
                    likes.remove(l);
                }
                return ok(map("zan", likeCount(v.id)));
            }
        });

        s.handle(Url.FOLLO_OPERATION, req -> {
            Object answer = follow(req);
            return answer instanceof String ? fail((String) answer) : ok(null);
        });

        s.handle(Url.GUANZHU_USER, req -> {
            Object answer = follow(req);
            if (answer instanceof String) return fail((String) answer);
            Store.User me = req.user();
            int id = req.intParam("id", 0);
            synchronized (Store.class) {
                return ok(map("mygz", flag(follows(me.id, id)), "gzmy", flag(follows(id, me.id))));
            }
        });

        s.handle(Url.IS_REPORT, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            synchronized (Store.class) {
                return reported(me.id, req.intParam("vid", 0)) ? fail("您已举报过该视频") : ok(null);
            }
        });

        s.handle(Url.REPORT_VIDEO, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            String content = req.param("content");
            String img = req.param("img");
            if (content == null || content.trim().isEmpty()) return fail("请输入举报理由");
            if (img == null || img.replaceAll("[\\[\\]\\s,]", "").isEmpty()) return fail("请至少上传一张视频截图");
            Video v;
            synchronized (Store.class) {
                v = video(req.intParam("vid", 0));
                if (v == null) return fail(NO_VIDEO);
                if (reported(me.id, v.id)) return fail("您已举报过该视频");
                Report r = new Report();
                r.uid = me.id;
                r.vid = v.id;
                r.content = content.trim();
                r.img = img;
                r.time = now();
                reports.add(r);
            }
            SquareApi.notice(v.uid, "您的视频《" + v.title + "》收到一条举报，我们会尽快核实。");
            return map("success", true, "message", "举报成功", "data", "举报成功");
        });

        s.handle(Url.FORWARD_LOG, req -> {
            synchronized (Store.class) {
                Video v = video(req.intParam("vid", 0));
                if (v == null) return fail(NO_VIDEO);
                v.forwards++;
                return ok(map("turn", v.forwards));
            }
        });

        s.handle(Url.INVITE, req -> {
            Store.User me = req.user();
            return me == null ? fail(LOGIN_FIRST) : ok(map("invite", inviteCode(me)));
        });

        s.handle(Url.INVITE_NEXT, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                List<Store.User> others = new ArrayList<>(Store.users);
                others.remove(me);
                others.sort((a, b) -> followers(b.id).size() - followers(a.id).size());
                for (Store.User u : others) {
                    rows.add(map("id", u.id, "nickname", u.nickname, "bio", u.bio, "photo_fid", u.userimg,
                            "mygz", follows(me.id, u.id) ? 1 : null));
                }
            }
            return ok(map("follo_user", page(rows, req.intParam("page", 1)), "public_url", publicUrl()));
        });

        s.handle(Url.USER_QUERY, req -> {
            int type = req.intParam("type", 1);
            if (type == 3) {
                StandInServer.Handler music = musicSearch;
                return music == null ? ok(map("user", new ArrayList<>())) : music.handle(req);
            }
            String kw = req.param("param");
            if (kw == null || kw.trim().isEmpty()) return fail("请输入搜索内容");
            kw = kw.trim();
            Store.User me = req.user();
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                if (type == 1) {
                    for (Store.User u : Store.users) {
                        if (u.nickname == null || !u.nickname.contains(kw)) continue;
                        rows.add(map("id", u.id, "nickname", mark(u.nickname, kw), "photo_fid", u.userimg, "bio", u.bio,
                                "mygz", me != null && follows(me.id, u.id) ? 1 : null));
                    }
                } else {
                    for (int i = videos.size() - 1; i >= 0; i--) {
                        Video v = videos.get(i);
                        if (!v.published || v.title == null || !v.title.contains(kw)) continue;
                        Map<String, Object> row = videoJson(v, me);
                        row.put("video_title", mark(v.title, kw));
                        rows.add(row);
                    }
                }
            }
            return ok(map("user", page(rows, req.intParam("page", 1)), "public_url", publicUrl()));
        });

        s.handle(Url.QUERY_USERINFO, req -> {
            Store.User me = req.user();
            synchronized (Store.class) {
                Store.User u = user(req.intParam("id", 0));
                if (u == null) return fail("用户不存在");
                Map<String, Object> info = map("userid", u.id, "nickname", u.nickname, "photo_fid", u.userimg,
                        "company", u.company == null ? "" : u.company, "position", u.position == null ? "" : u.position,
                        "following_count", following(u.id).size(), "followed_count", followers(u.id).size(),
                        "zan_num", likesOn(u.id), "mygz", me != null && follows(me.id, u.id) ? "1" : "");
                return ok(map("user", info, "user_video", userVideos(u.id, me, 1), "public_url", publicUrl()));
            }
        });

        s.handle(Url.QUERY_NEXT_VIDEO, req -> {
            synchronized (Store.class) {
                if (user(req.intParam("id", 0)) == null) return fail("用户不存在");
                return ok(map("user_video", userVideos(req.intParam("id", 0), req.user(), req.intParam("page", 1)),
                        "public_url", publicUrl()));
            }
        });

        s.handle(Url.MY_FANLIST, req -> people(req.user(), req.user(), true, "follo", req.intParam("page", 1)));
        s.handle(Url.FANS_OTHERUSER, req -> people(user(req.intParam("id", 0)), req.user(), true, "follo",
                req.intParam("page", 1)));
        s.handle(Url.MY_GUANZHU_LIST, req -> people(req.user(), req.user(), false, "guanzhu", req.intParam("page", 1)));
        s.handle(Url.GUANZHU_OTHERUSER, req -> people(user(req.intParam("id", 0)), req.user(), false,
                "guanzhu", req.intParam("page", 1)));

        // the map service's reverse geocoder: the nearest city of a small table
        s.handle(Url.BASE + "geocoder", req -> {
            String[] at = String.valueOf(req.param("location")).split(",");
            double lat, lng;
            try {
                lat = Double.parseDouble(at[0]);
                lng = Double.parseDouble(at[1]);
            } catch (RuntimeException e) {
                return map("status", "INVALID_PARAMETERS");
            }
            // Any point, however far from these nine cities, resolves to the nearest CITIES entry,
            // measured as flat squared distance with longitude scaled by cos(latitude); a reverse
            // geocoding service names the city actually at the point.
            Object[] best = CITIES[0];
            for (Object[] c : CITIES) {
                if (distance(c, lat, lng) < distance(best, lat, lng)) best = c;
            }
            return map("status", "OK", "result", map("location", map("lat", lat, "lng", lng),
                    "addressComponent", map("city", best[0])));
        });
    }

    /** FOLLO_OPERATION and GUANZHU_USER: type 1 follows the user id, 0 unfollows; a String is the failure. */
    private static Object follow(Req req) {
        Store.User me = req.user();
        if (me == null) return LOGIN_FIRST;
        int id = req.intParam("id", 0);
        synchronized (Store.class) {
            if (user(id) == null) return "用户不存在";
            if (id == me.id) return "不能关注自己";
            setFollow(me.id, id, req.intParam("type", 1) == 1);
        }
        return null;
    }

    /** The fans (fans true) or the follows of who, as the viewer sees them, under the given list name. */
    static Object people(Store.User who, Store.User viewer, boolean fans, String name, int page) {
        if (viewer == null) return fail(LOGIN_FIRST);
        if (who == null) return fail("用户不存在");
        List<Object> rows = new ArrayList<>();
        synchronized (Store.class) {
            for (int i = follows.size() - 1; i >= 0; i--) {
                Follow f = follows.get(i);
                int other = fans ? (f.to == who.id ? f.from : 0) : (f.from == who.id ? f.to : 0);
                if (other == 0) continue;
                Store.User u = user(other);
                rows.add(map("uid", u.id, "nickname", u.nickname, "photo_fid", u.userimg, "bio", u.bio,
                        "gender", u.sex, "time", f.time, "mygz", flag(follows(viewer.id, u.id)),
                        "gzmy", flag(follows(u.id, viewer.id))));
            }
        }
        return ok(map(name, page(rows, page), "public_url", publicUrl()));
    }

    private static List<Object> userVideos(int uid, Store.User viewer, int page) {
        List<Object> rows = new ArrayList<>();
        for (int i = videos.size() - 1; i >= 0; i--) {
            Video v = videos.get(i);
            if (v.uid == uid && v.published) rows.add(videoJson(v, viewer));
        }
        return page(rows, page);
    }

    private static double distance(Object[] city, double lat, double lng) {
        double dLat = (double) city[1] - lat, dLng = ((double) city[2] - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    /** The keyword marked in the text, as the app shows search results (through Html.fromHtml). */
    static String mark(String text, String kw) {
        String safe = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String k = kw.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return safe.replace(k, "<font color='#3598db'>" + k + "</font>");
    }

    // ---- the shared model's accessors (callers outside hold Store's lock while they walk a list) ----

    /** A new video of that user; a draft unless published. */
    public static Video addVideo(int uid, String title, String file, String cover, String city, int mid,
                                 String musicTitle, boolean published) {
        synchronized (Store.class) {
            Video v = new Video();
            v.id = videos.isEmpty() ? 1 : videos.get(videos.size() - 1).id + 1;
            v.uid = uid;
            v.title = title;
            v.file = file;
            v.cover = cover;
            v.city = city;
            v.mid = mid;
            v.music_title = musicTitle;
            v.published = published;
            v.time = now();
            videos.add(v);
            return v;
        }
    }

    /** Keeps a file under its key, as the storage service keeps uploads (for seed data: a video and its cover). */
    public static void putFile(String key, String contentType, byte[] bytes) {
        Store.putFile(key, new Req.Upload(key, contentType, bytes));
    }

    public static Video video(int id) {
        synchronized (Store.class) {
            for (Video v : videos) if (v.id == id) return v;
            return null;
        }
    }

    /** Counts a play of the video stored under that file key (the files route calls it when it serves one). */
    public static void played(String fileKey) {
        synchronized (Store.class) {
            for (Video v : videos) if (v.file != null && v.file.equals(fileKey)) v.plays++;
        }
    }

    public static Store.User user(int id) {
        synchronized (Store.class) {
            return id < 1 || id > Store.users.size() ? null : Store.users.get(id - 1);
        }
    }

    public static boolean follows(int from, int to) {
        synchronized (Store.class) {
            for (Follow f : follows) if (f.from == from && f.to == to) return true;
            return false;
        }
    }

    public static void setFollow(int from, int to, boolean on) {
        synchronized (Store.class) {
            if (on == follows(from, to)) return;
            if (on) {
                Follow f = new Follow();
                f.from = from;
                f.to = to;
                f.time = now();
                follows.add(f);
            } else {
                follows.removeIf(f -> f.from == from && f.to == to);
            }
        }
    }

    /** The ids of the users who follow uid. */
    public static List<Integer> followers(int uid) {
        List<Integer> ids = new ArrayList<>();
        synchronized (Store.class) {
            for (Follow f : follows) if (f.to == uid) ids.add(f.from);
        }
        return ids;
    }

    /** The ids of the users uid follows. */
    public static List<Integer> following(int uid) {
        List<Integer> ids = new ArrayList<>();
        synchronized (Store.class) {
            for (Follow f : follows) if (f.from == uid) ids.add(f.to);
        }
        return ids;
    }

    public static Like like(int uid, int vid) {
        synchronized (Store.class) {
            for (Like l : likes) if (l.uid == uid && l.vid == vid) return l;
            return null;
        }
    }

    public static int likeCount(int vid) {
        synchronized (Store.class) {
            int n = 0;
            for (Like l : likes) if (l.vid == vid) n++;
            return n;
        }
    }

    /** The likes on all of that user's videos. */
    public static int likesOn(int uid) {
        synchronized (Store.class) {
            int n = 0;
            for (Like l : likes) {
                Video v = video(l.vid);
                if (v != null && v.uid == uid) n++;
            }
            return n;
        }
    }

    public static int commentCount(int vid) {
        synchronized (Store.class) {
            int n = 0;
            for (Comment c : comments) if (c.vid == vid) n++;
            return n;
        }
    }

    public static boolean reported(int uid, int vid) {
        synchronized (Store.class) {
            for (Report r : reports) if (r.uid == uid && r.vid == vid) return true;
            return false;
        }
    }

    /** The user's own invite code, made the first time it is asked for. */
    public static String inviteCode(Store.User u) {
        synchronized (Store.class) {
            if (u.code == null) u.code = String.format("%06d", Store.RANDOM.nextInt(1000000));
            return u.code;
        }
    }

    /** A video as the app's HomeBean.DataBean.VideoBean reads it, seen by viewer (null: nobody signed in). */
    public static Map<String, Object> videoJson(Video v, Store.User viewer) {
        synchronized (Store.class) {
            Store.User a = user(v.uid);
            return map("id", v.id, "uid", v.uid, "video_title", v.title, "nickname", a.nickname, "userimg", a.userimg,
                    "gender", gender(a), "time", v.time, "zan", likeCount(v.id), "turn", v.forwards, "click", v.plays,
                    "video", v.file, "phode", v.cover, "speak", commentCount(v.id), "music_title", v.music_title,
                    "mid", v.mid, "address", v.city, "status", v.status,
                    "mygz", flag(viewer != null && follows(viewer.id, v.uid)),
                    "mydz", flag(viewer != null && like(viewer.id, v.id) != null));
        }
    }

    /** The host and path the app puts before a file key ("http://" + public_url + "/" + key). */
    public static String publicUrl() {
        return Url.BASE.replaceFirst("^https?://", "") + "files";
    }

    public static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static int gender(Store.User u) {
        return "1".equals(u.sex) ? 1 : 2;
    }

    private static String flag(boolean set) {
        return set ? "1" : "";
    }
}
