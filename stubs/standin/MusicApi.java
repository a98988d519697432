// Stand-in for the app's backend server: the music library (tracks, favourites, the categories the music screen
// shows, search by title) and the upload tokens of publishing (UP_AUTH: 2 the sound, 4 the video, 3 its cover)
// with the effect of each upload in the storage stand-in: the sound becomes a track of the user, the video a
// published or draft video of the shared video model (HomeApi), the cover that video's cover.
package standin;

import com.qt.tech.utils.Url;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

public class MusicApi {

    /** A track of the library; uid is the user whose sound it is. */
    public static class Music {
        public int id;
        public int uid;
        public String title;
        public String author;
        public String file; // the sound's file key
        public String lengt;
        public final Set<Integer> fans = new HashSet<>(); // the users who favourited it
    }

    public static final List<Music> musics = new ArrayList<>();
    /** hash_name given with a video's token (UP_AUTH type 4) -> the video uploaded with it. */
    private static final Map<String, Integer> videoByHash = new HashMap<>();

    static void register(StandInServer s) {
        s.handle(Url.MUSIC_SHOW, req -> {
            Store.User me = req.user();
            int type = req.intParam("type", 1);
            if (me == null && (type == 4 || type == 5 || type == 6)) return fail(HomeApi.LOGIN_FIRST);
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                List<Music> list = new ArrayList<>(musics);
                if (type == 1) list.sort(Comparator.comparingInt((Music m) -> -m.fans.size()).thenComparingInt(m -> -m.id));
                if (type == 2) list.sort(Comparator.comparingInt((Music m) -> -uses(m.id, 0)).thenComparingInt(m -> -m.id));
                if (type == 3) list.sort(Comparator.comparingInt(m -> -m.id));
                if (type == 4) list.removeIf(m -> m.uid != me.id);
                if (type == 5) {
                    list.removeIf(m -> uses(m.id, me.id) == 0);
                    list.sort(Comparator.comparingInt(m -> -uses(m.id, me.id)));
                }
                if (type == 6) list.removeIf(m -> !m.fans.contains(me.id));
                if (type == 7) list.sort(Comparator.comparing(m -> m.title));
                for (Music m : list) rows.add(json(m, me, m.title));
            }
            return ok(map("public_url", HomeApi.publicUrl(), "music", HomeApi.page(rows, req.intParam("page", 1))));
        });

        // favourite (type 1) or not (type 2); a removed favourite answers failure, which the list reads as unmarked
        s.handle(Url.MUSIC_SC, req -> {
            Store.User me = req.user();
            if (me == null) return fail(HomeApi.LOGIN_FIRST);
            synchronized (Store.class) {
                Music m = music(req.intParam("id", 0));
                if (m == null) return fail("音乐不存在");
                if ("1".equals(req.param("type"))) {
                    m.fans.add(me.id);
                    return ok(null);
                }
                m.fans.remove(me.id);
                return fail("取消收藏");
            }
        });

        HomeApi.musicSearch = req -> {
            String kw = req.param("param");
            if (kw == null || kw.trim().isEmpty()) return fail("请输入关键词");
            Store.User me = req.user();
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                for (int i = musics.size() - 1; i >= 0; i--) {
                    Music m = musics.get(i);
                    if (m.title != null && m.title.contains(kw.trim())) rows.add(json(m, me, HomeApi.mark(m.title, kw.trim())));
                }
            }
            return ok(map("user", HomeApi.page(rows, req.intParam("page", 1))));
        };

        s.handle(Url.UP_AUTH, req -> {
            Store.User me = req.user();
            if (me == null) return fail(HomeApi.LOGIN_FIRST);
            String type = req.param("type");
            String hash = req.param("hash_name");
            if ("4".equals(type)) {
                byte[] bytes = new byte[10];
                Store.RANDOM.nextBytes(bytes);
                hash = new java.math.BigInteger(1, bytes).toString(16);
            } else if ("3".equals(type)) {
                synchronized (Store.class) {
                    Integer vid = videoByHash.get(hash);
                    HomeApi.Video v = vid == null ? null : HomeApi.video(vid);
                    if (v == null || v.uid != me.id) return fail("视频不存在");
                }
            } else if (!"2".equals(type)) {
                return fail("未知的上传类型");
            }
            return map("success", true, "message", "ok", "upToken", StorageApi.issue(me, type, hash), "hash_name", hash);
        });
    }

    /** The effect of an upload made with a publishing token (the JSON the app reads), or null for other tokens. */
    static Map<String, Object> uploaded(StorageApi.Grant g, String key, Req req) {
        synchronized (Store.class) {
            if ("2".equals(g.type)) {
                Music m = addMusic(g.uid, req.param("x:title"), req.param("x:author"), key, req.param("x:lengt"));
                return ok(String.valueOf(m.id));
            }
            if ("4".equals(g.type)) {
                Music m = music(req.intParam("x:mid", 0));
                boolean published = "1".equals(req.param("x:ftype"));
                HomeApi.Video v = HomeApi.addVideo(g.uid, req.param("x:title"), key, null, req.param("x:address"),
                        m == null ? 0 : m.id, m == null ? null : m.title, published);
                videoByHash.put(g.hash, v.id);
                if (published) SquareApi.notice(g.uid, "您的视频《" + v.title + "》已发布。");
                return ok(String.valueOf(v.id));
            }
            if ("3".equals(g.type)) {
                Integer vid = videoByHash.get(g.hash);
                HomeApi.Video v = vid == null ? null : HomeApi.video(vid);
                if (v == null) return fail("视频不存在");
                v.cover = key;
                return ok(String.valueOf(v.id));
            }
            return null;
        }
    }

    /** A new track of that user's. */
    public static Music addMusic(int uid, String title, String author, String file, String lengt) {
        synchronized (Store.class) {
            Music m = new Music();
            m.id = musics.isEmpty() ? 1 : musics.get(musics.size() - 1).id + 1;
            m.uid = uid;
            m.title = title;
            m.author = author;
            m.file = file;
            m.lengt = lengt;
            musics.add(m);
            return m;
        }
    }

    static Music music(int id) {
        for (Music m : musics) if (m.id == id) return m;
        return null;
    }

    /** The videos that use the track: published ones of everybody (uid 0), or all of that user's. */
    private static int uses(int mid, int uid) {
        int n = 0;
        for (HomeApi.Video v : HomeApi.videos) {
            if (v.mid == mid && (uid == 0 ? v.published : v.uid == uid)) n++;
        }
        return n;
    }

    /** A track as the music list reads it; the picture is the cover of the first published video with it. */
    private static Map<String, Object> json(Music m, Store.User viewer, String title) {
        String cover = null;
        for (HomeApi.Video v : HomeApi.videos) {
            if (v.mid == m.id && v.published && v.cover != null) {
                cover = v.cover;
                break;
            }
        }
        return map("id", m.id, "mid", m.id, "music_title", title, "music_addr", m.file, "author", m.author,
                "lengt", m.lengt, "click_music", uses(m.id, 0), "phode_addr", cover,
                "mysc", viewer != null && m.fans.contains(viewer.id) ? "1" : null);
    }
}
