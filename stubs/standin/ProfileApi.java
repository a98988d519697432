// Stand-in for the app's backend server: the profile (我的) endpoints — my page and my videos (素材库, 草稿箱)
// on the shared video model of HomeApi, personal info and its edit, the card (名片), the industries, the more
// page (invite code and reward), the customer service contact and feedback.
package standin;

import com.qt.tech.utils.Url;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

public class ProfileApi {

    /** The card's own fields (SettingCardActivity); region, industry, company and position are the profile's. */
    static final String[] CARD_FIELDS = {"name", "email", "tel", "propaganda", "des", "address"};
    static final String SEED = System.getProperty("standin.seed", "stubs/standin");

    public static class Feedback {
        public int uid;
        public String tel;
        public String content;
        public String time;
    }

    public static final List<Feedback> feedbacks = new ArrayList<>();

    static void register(StandInServer s) {
        s.handle(Url.INDUSTRY_INFO, req -> ok(industries()));

        s.handle(Url.MINE_USERINFO, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            synchronized (Store.class) {
                return ok(map("user", map("userid", u.id, "nickname", u.nickname, "photo_fid", u.userimg,
                                "company", u.company, "position", u.position),
                        "guanzhu", HomeApi.following(u.id).size(), "fensi", HomeApi.followers(u.id).size(),
                        "zan", HomeApi.likesOn(u.id), "public_url", HomeApi.publicUrl()));
            }
        });

        // type 4: my published videos with their review status (素材库); type 5: my drafts (草稿箱)
        s.handle(Url.MINE_VIDEOS, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            boolean drafts = req.intParam("type", 4) == 5;
            List<Object> rows = new ArrayList<>();
            synchronized (Store.class) {
                for (int i = HomeApi.videos.size() - 1; i >= 0; i--) {
                    HomeApi.Video v = HomeApi.videos.get(i);
                    if (v.uid == u.id && v.published != drafts) rows.add(HomeApi.videoJson(v, u));
                }
            }
            return ok(map("video", HomeApi.page(rows, req.intParam("page", 1)), "public_url", HomeApi.publicUrl()));
        });

        s.handle(Url.DELETE_VIDEO, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            synchronized (Store.class) {
                HomeApi.Video v = HomeApi.video(req.intParam("id", 0));
                if (v == null || v.uid != u.id) return fail(HomeApi.NO_VIDEO);
                HomeApi.videos.remove(v);
                HomeApi.comments.removeIf(c -> c.vid == v.id);
                HomeApi.likes.removeIf(l -> l.vid == v.id);
            }
            return ok("删除成功");
        });

        s.handle(Url.PUBLISH_VIDEO, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            synchronized (Store.class) {
                HomeApi.Video v = HomeApi.video(req.intParam("id", 0));
                if (v == null || v.uid != u.id) return fail(HomeApi.NO_VIDEO);
                if (v.published) return fail("视频已发布");
                v.published = true;
                v.time = HomeApi.now();
            }
            return ok("发布成功");
        });

        s.handle(Url.GET_USERINFO, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            synchronized (Store.class) {
                String[] region = (u.region == null ? "" : u.region).split("-", 3);
                return ok(map("user", map("userid", u.id, "nickname", u.nickname, "photo_fid", u.userimg,
                                "company", u.company, "position", u.position, "industry", u.industry, "bio", u.bio,
                                "province", region[0], "city", region.length > 1 ? region[1] : "",
                                "county", region.length > 2 ? region[2] : ""),
                        "public_url", HomeApi.publicUrl()));
            }
        });

        // a field the user did not change comes as "" (the region as "--") and is kept
        s.handle(Url.UPDATE_USERINFO, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            synchronized (Store.class) {
                if (changed(req, "nickname")) u.nickname = req.param("nickname");
                if (changed(req, "region")) u.region = req.param("region");
                if (changed(req, "industry")) u.industry = req.param("industry");
                if (changed(req, "position")) u.position = req.param("position");
                if (changed(req, "company")) u.company = req.param("company");
                if (changed(req, "bio")) u.bio = req.param("bio");
            }
            return ok("保存成功");
        });

        s.handle(Url.MY_CARD, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            synchronized (Store.class) {
                Map<String, Object> card = null;
                if (u.card != null) {
                    card = new LinkedHashMap<>(u.card);
                    card.putAll(map("photo_fid", u.userimg, "company", u.company, "position", u.position));
                }
                return ok(map("user", card, "public_url", HomeApi.publicUrl()));
            }
        });

        // the first card (CreateCardActivity: gender, region, industry, position, company) and the card's edit
        // (SettingCardActivity: name, email, tel, position, propaganda, des, address)
        s.handle(Url.UPDATE_CARD, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            boolean first;
            synchronized (Store.class) {
                first = u.card == null;
                if (first) u.card = new LinkedHashMap<>();
                for (String f : CARD_FIELDS) {
                    if (req.param(f) != null) u.card.put(f, req.param(f));
                }
                if (changed(req, "region")) u.region = req.param("region");
                if (req.param("industry") != null) u.industry = req.param("industry");
                if (req.param("position") != null) u.position = req.param("position");
                if (req.param("company") != null) u.company = req.param("company");
                if (req.param("gender") != null) u.sex = req.param("gender");
            }
            return ok(first ? "名片已创建" : "名片已保存");
        });

        s.handle(Url.MY_MORE, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            String code = HomeApi.inviteCode(u);
            int invited = 0;
            synchronized (Store.class) {
                for (Store.User other : Store.users) if (code.equals(other.invite)) invited++;
            }
            double reward = invited * Double.parseDouble(settings().getProperty("invite_reward", "0"));
            return ok(map("invite", code, "jl", String.valueOf(reward)));
        });

        s.handle(Url.KF_HAOMA, req -> ok(map("kf", settings().getProperty("kf"))));

        s.handle(Url.FEED_BACK, req -> {
            Store.User u = req.user();
            if (u == null) return fail(HomeApi.LOGIN_FIRST);
            String tel = req.param("tel"), content = req.param("content");
            if (tel == null || tel.trim().isEmpty()) return fail("请输入您的联系方式");
            if (content == null || content.trim().isEmpty()) return fail("请输入您遇到的问题或建议");
            Feedback f = new Feedback();
            f.uid = u.id;
            f.tel = tel.trim();
            f.content = content.trim();
            f.time = HomeApi.now();
            synchronized (Store.class) {
                feedbacks.add(f);
            }
            return ok("感谢您的反馈");
        });
    }

    private static boolean changed(Req req, String field) {
        String v = req.param(field);
        return v != null && !v.isEmpty() && !("region".equals(field) && "--".equals(v));
    }

    static Properties settings() throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Paths.get(SEED, "profile.properties"), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    /** The industries of the seed file, each {industry_name, sion: [{industry_name}] or null}. */
    static List<Object> industries() throws IOException {
        List<Object> list = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(SEED, "industries.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.split(":", 2);
            List<Object> sion = null;
            if (parts.length > 1) {
                sion = new ArrayList<>();
                for (String sub : parts[1].split(",")) sion.add(map("industry_name", sub.trim()));
            }
            list.add(map("industry_name", parts[0].trim(), "sion", sion));
        }
        return list;
    }
}
