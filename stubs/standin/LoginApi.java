// Stand-in for the app's backend server: the sign-in endpoints (SMS code, login, agreement texts, WeChat login,
// binding a phone) and the WeChat sign-in service's two calls, which the app makes to Url.BASE here.
package standin;

import com.qt.tech.utils.Url;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

public class LoginApi {

    static final String WRONG_CODE = "验证码错误";

    static final String AGREEMENT = "<html><body><h3>用户服务协议</h3>"
            + "<p>欢迎使用本平台。注册即表示您同意遵守本协议。</p>"
            + "<p>一、您应提供真实的手机号码，并妥善保管账号。</p>"
            + "<p>二、您发布的视频和名片内容须合法、真实，不得侵犯他人权益。</p>"
            + "<p>三、违反本协议的，平台可删除相关内容或停止提供服务。</p></body></html>";

    static final String PRIVACY = "<html><body><h3>隐私保护条款</h3>"
            + "<p>我们重视您的隐私。</p>"
            + "<p>一、我们仅收集提供服务所需的信息：手机号码、昵称、头像及您填写的名片资料。</p>"
            + "<p>二、未经您同意，我们不会向第三方提供您的个人信息，法律法规另有规定的除外。</p>"
            + "<p>三、您可随时修改您的资料，或联系客服注销账号。</p></body></html>";

    static void register(StandInServer s) {
        s.handle(Url.GET_YZM, req -> {
            String tel = req.param("tel");
            if (tel == null || !tel.matches("1\\d{10}")) return fail("请输入正确的手机号");
            String code = Store.newCode(tel);
            System.out.println("[SMS] " + tel + " code " + code); // the SMS gateway's stand-in
            return map("success", true, "message", "验证码已发送");
        });

        s.handle(Url.LOGIN, req -> {
            String tel = req.param("tel");
            if (!Store.useCode(tel, req.param("yzm"))) return fail(WRONG_CODE);
            Store.User u = Store.userForTel(tel, null);
            if (u.invite == null) u.invite = req.param("invite");
            return ok(map("is_user", u.isUser(), "user", map("TOKEN", u.TOKEN, "nickname", u.nickname)));
        });

        s.handle(Url.LOGIN_DES, req -> ok(map("content", "2".equals(req.param("type")) ? PRIVACY : AGREEMENT)));

        s.handle(Url.WX_LOGIN, req -> {
            Store.User u = Store.userByOpenid(req.param("wxopenid"));
            return u == null ? fail("请先绑定手机号") : wxAnswer(u);
        });

        s.handle(Url.BIND_PHONE, req -> {
            String tel = req.param("tel");
            if (!Store.useCode(tel, req.param("yzm"))) return fail(WRONG_CODE);
            String openid = req.param("wxopenid");
            if (openid == null || openid.isEmpty()) return fail("缺少微信信息");
            synchronized (Store.class) {
                boolean isNew = Store.userByTel(tel) == null;
                Store.User u = Store.userForTel(tel, req.param("nickname"));
                if (isNew) {
                    u.userimg = req.param("userimg");
                    u.invite = req.param("invite");
                }
                Store.User old = Store.userByOpenid(openid);
                if (old != null) old.wxopenid = null;
                u.wxopenid = openid;
                return wxAnswer(u);
            }
        });

        // the WeChat sign-in service's stand-in
        s.handle(Url.BASE + "sns/oauth2/access_token", req -> {
            String code = req.param("code");
            // Only code and grant_type are checked here; the appid and secret parameters are
            // ignored, whereas WeChat's own access_token endpoint requires both and rejects a
            // request whose appid or secret is wrong.
            if (code == null || code.isEmpty() || !"authorization_code".equals(req.param("grant_type"))) {
                return map("errcode", 40029, "errmsg", "invalid code");
            }
            Store.WxAccount a = Store.wxAccountForCode(code);
            return map("access_token", Store.newAccessToken(a), "expires_in", 7200, "openid", a.openid,
                    "scope", "snsapi_userinfo");
        });

        s.handle(Url.BASE + "sns/userinfo", req -> {
            Store.WxAccount a = Store.wxAccountByAccessToken(req.param("access_token"));
            if (a == null || !a.openid.equals(req.param("openid"))) {
                return map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            }
            // The reply carries only openid, nickname and headimgurl, whereas WeChat's own
            // userinfo reply also has fields such as sex, province, city and country.
            return map("openid", a.openid, "nickname", a.nickname, "headimgurl", a.headimgurl);
        });
    }

    private static Object wxAnswer(Store.User u) {
        return ok(map("is_user", u.isUser(), "TOKEN", u.TOKEN));
    }

}
