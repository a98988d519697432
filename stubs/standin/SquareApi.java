// Stand-in for the app's backend server: the square (广场: posts, hiding one, sending one) and the message
// lists (comments and replies on my videos, likes on my videos, new fans, the server's notices).
package standin;

import com.qt.tech.utils.Url;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

public class SquareApi {

    static final String LOGIN_FIRST = "请先登录";

    static void register(StandInServer s) {
        s.handle(Url.SHOW, req -> {
            Store.User me = req.user();
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                for (int i = Store.posts.size() - 1; i >= 0; i--) {
                    Store.Post p = Store.posts.get(i);
                    if (me != null && p.hiddenFor.contains(me.id)) continue;
                    Store.User author = Store.users.get(p.uid - 1);
                    rows.add(map("id", p.id, "nickname", author.nickname, "content", p.content, "photo_fid", author.userimg));
                }
            }
            return ok(HomeApi.page(rows, req.intParam("page", 1)));
        });

        s.handle(Url.SQUARE_IGNORE, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            int id = req.intParam("id", 0);
            synchronized (Store.class) {
                if (id < 1 || id > Store.posts.size()) return fail("动态不存在");
                Store.posts.get(id - 1).hiddenFor.add(me.id);
            }
            return map("success", true, "message", "已删除");
        });

        s.handle(Url.SQUARE_SEND, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) return fail("请写下您的动态");
            synchronized (Store.class) {
                Store.Post p = new Store.Post();
                p.id = Store.posts.size() + 1;
                p.uid = me.id;
                p.content = content.trim();
                Store.posts.add(p);
            }
            return map("success", true, "message", "发布成功", "data", "发布成功");
        });

        s.handle(Url.SYS_INFO, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                for (int i = Store.notices.size() - 1; i >= 0; i--) {
                    Store.Notice n = Store.notices.get(i);
                    if (n.uid == me.id) rows.add(map("contents", n.contents, "create_time", n.create_time));
                }
            }
            return ok(map("sys", HomeApi.page(rows, req.intParam("page", 1)), "public_url", HomeApi.publicUrl()));
        });

        // comments on my videos (type 1) and replies to my comments (type 2), newest first
        s.handle(Url.COMMENT_LIST, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                for (int i = HomeApi.comments.size() - 1; i >= 0; i--) {
                    HomeApi.Comment c = HomeApi.comments.get(i);
                    HomeApi.Video v = HomeApi.video(c.vid);
                    HomeApi.Comment to = comment(c.replyTo);
                    if (c.uid == me.id || v == null || (to == null ? v.uid : to.uid) != me.id) continue;
                    Store.User from = HomeApi.user(c.uid);
                    rows.add(map("id", c.id, "vid", v.id, "fid", from.id, "fname", from.nickname, "fimg", from.userimg,
                            "counts", c.counts, "time", c.time, "type", to == null ? 1 : 2, "v_uid", "" + v.uid,
                            "hname", HomeApi.user(v.uid).nickname, "v_img", v.cover, "video_title", v.title));
                }
            }
            return ok(map("pl", HomeApi.page(rows, req.intParam("page", 1)), "public_url", HomeApi.publicUrl()));
        });

        // likes on my videos, newest first
        s.handle(Url.PRAISE_LIST, req -> {
            Store.User me = req.user();
            if (me == null) return fail(LOGIN_FIRST);
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                for (int i = HomeApi.likes.size() - 1; i >= 0; i--) {
                    HomeApi.Like l = HomeApi.likes.get(i);
                    HomeApi.Video v = HomeApi.video(l.vid);
                    if (l.uid == me.id || v == null || v.uid != me.id) continue;
                    Store.User from = HomeApi.user(l.uid);
                    rows.add(map("uid", from.id, "nickname", from.nickname, "photo_fid", from.userimg, "time", l.time,
                            "type", 1, "vid", v.id, "v_name", me.nickname, "video_title", v.title, "phode_addr", v.cover));
                }
            }
            return ok(map("dz", HomeApi.page(rows, req.intParam("page", 1)), "public_url", HomeApi.publicUrl()));
        });

        s.handle(Url.PLAY_APPOINT, req -> {
            Store.User me = req.user();
            synchronized (Store.class) {
                HomeApi.Video v = HomeApi.video(req.intParam("vid", 0));
                if (v == null || !v.published) return fail(HomeApi.NO_VIDEO);
                List<Object> one = new ArrayList<>();
                one.add(HomeApi.videoJson(v, me));
                return ok(map("page", "1", "public_url", HomeApi.publicUrl(), "video", one));
            }
        });

        // my fans, the newest first
        s.handle(Url.FANSI_LIST, req -> HomeApi.people(req.user(), req.user(), true, "follo", req.intParam("page", 1)));
    }

    /** The comment of that id, or null. */
    static HomeApi.Comment comment(int id) {
        synchronized (Store.class) {
            for (HomeApi.Comment c : HomeApi.comments) if (c.id == id) return c;
            return null;
        }
    }

    /** Writes a notice (系统通知) for that user: the server's handlers call it when something happens to the user. */
    public static void notice(int userId, String text) {
        Store.Notice n = new Store.Notice();
        n.uid = userId;
        n.contents = text;
        n.create_time = HomeApi.now();
        synchronized (Store.class) {
            Store.notices.add(n);
        }
    }
}
