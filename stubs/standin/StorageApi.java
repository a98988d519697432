// Stand-in for the storage service (Qiniu) that the app uploads to through the Qiniu SDK, and for the app
// server's upload-token endpoint: a token is issued for one purpose (TOUXIANG_TOKEN type 5: the avatar, one token;
// type 6: the four screenshots of a report), a form upload (token, key, file, x: params) must carry one the
// server issued, the file is kept under its key and served at Url.FILES + key, and an avatar becomes the photo of
// the user it was issued to.
package standin;

import com.qt.tech.utils.Url;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;

public class StorageApi {

    static final String AVATAR = "5";
    static final String REPORT = "6";
    private static final String ACCESS_KEY = "standin";
    private static final byte[] SECRET = new byte[32];
    private static final Map<String, Grant> grants = new HashMap<>(); // token -> what it was issued for
    /** Tests: while set, form uploads answer failure with this message. */
    public static volatile String refusal;

    static {
        Store.RANDOM.nextBytes(SECRET);
    }

    /** What an upload token was issued for. */
    static class Grant {
        int uid;
        String type;
        long deadline; // seconds
        String hash; // publishing (MusicApi's UP_AUTH types 3 and 4): the video's hash_name
    }

    static void register(StandInServer s) {
        s.handle(Url.TOUXIANG_TOKEN, req -> {
            Store.User u = req.user();
            if (u == null) return fail("请先登录");
            String type = req.param("type");
            if (AVATAR.equals(type)) return map("success", true, "message", "ok", "upToken", issue(u, type));
            if (!REPORT.equals(type)) return fail("未知的上传类型");
            List<String> tokens = new ArrayList<>();
            for (int i = 0; i < 4; i++) tokens.add(issue(u, type));
            return map("success", true, "message", "ok", "upToken", tokens);
        });

        // the form upload, as the Qiniu SDK sends it to the zone's up host
        s.handle(Url.UPLOAD_HOST, req -> {
            Grant g;
            synchronized (StorageApi.class) {
                g = grants.get(req.param("token"));
            }
            if (g == null || g.deadline < System.currentTimeMillis() / 1000) {
                throw new StandInServer.HttpError(401, "bad token");
            }
            if (refusal != null) return fail(refusal);
            Req.Upload f = req.file("file");
            if (f == null || f.bytes.length == 0) throw new StandInServer.HttpError(400, "file is empty");
            CRC32 crc = new CRC32();
            crc.update(f.bytes);
            if (req.param("crc32") != null && !req.param("crc32").equals(String.valueOf(crc.getValue()))) {
                throw new StandInServer.HttpError(406, "crc32 not match");
            }
            String hash = hex(MessageDigest.getInstance("SHA-1").digest(f.bytes));
            String key = req.param("key") != null ? req.param("key") : hash;
            Store.putFile(key, new Req.Upload(key, contentType(key, f.contentType), f.bytes));
            if (AVATAR.equals(g.type)) {
                synchronized (Store.class) {
                    for (Store.User u : Store.users) if (u.id == g.uid) u.userimg = key;
                }
            }
            Map<String, Object> published = MusicApi.uploaded(g, key, req); // sound, video or cover of a publish
            if (published != null) return published;
            Map<String, Object> answer = new LinkedHashMap<>(map("hash", hash, "key", key));
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                if (p.getKey().startsWith("x:")) answer.put(p.getKey(), p.getValue());
            }
            return answer;
        });

        s.handle(Url.FILES, req -> {
            String key = req.path.substring(StandInServer.path(Url.FILES).length());
            Req.Upload f = Store.file(key);
            if (f == null) throw new StandInServer.HttpError(404, "no such file");
            HomeApi.played(key);
            return f;
        });
    }

    /** A token for publishing (MusicApi's UP_AUTH), carrying the video's hash_name. */
    static synchronized String issue(Store.User u, String type, String hash) throws Exception {
        String token = issue(u, type);
        grants.get(token).hash = hash;
        return token;
    }

    /** A token in the storage service's form: access key, signature, encoded put policy. */
    private static synchronized String issue(Store.User u, String type) throws Exception {
        Grant g = new Grant();
        g.uid = u.id;
        g.type = type;
        g.deadline = System.currentTimeMillis() / 1000 + 3600;
        byte[] nonce = new byte[8];
        Store.RANDOM.nextBytes(nonce);
        String policy = StandInServer.GSON.toJson(map("scope", AVATAR.equals(type) ? "avatar" : "report",
                "deadline", g.deadline, "endUser", String.valueOf(u.id), "nonce", hex(nonce)));
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String encoded = b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        String token = ACCESS_KEY + ":" + b64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8))) + ":" + encoded;
        grants.put(token, g);
        return token;
    }

    private static String contentType(String key, String sent) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".png")) return "image/png";
        return sent;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
