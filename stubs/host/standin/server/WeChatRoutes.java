/* Part of the account server stand-in: WeChat's open platform (the SDK's api.weixin.qq.com URLs reach
   LY_SERVER_URL as all its calls do). It issues an auth code to the WeChat app stand-in for its signed-in
   account, trades each code once for an access token given the app's id and the secret init hands out,
   and answers the token's user info. */
package standin.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class WeChatRoutes {
    static final String APP_ID = "wx5a1c0e9d3f7b2468", APP_SECRET = "standin-wechat-secret";

    /** Codes and tokens it issued: each to the account it names. */
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    private final AccountServer server;

    WeChatRoutes(AccountServer server) {
        this.server = server;
    }

    void register() {
        server.route("/sns/standin/authorize", this::authorize);
        server.route("/sns/oauth2/access_token", this::accessToken);
        server.route("/sns/userinfo", this::userInfo);
    }

    /** WeChat's answers carry errcode/errmsg, not the SDK server's code/msg. */
    private static String error(String msg) throws Exception {
        return new JSONObject().put("errcode", -1).put("errmsg", msg).toString();
    }

    private synchronized String authorize(Map<String, String> query, String body) throws Exception {
        if (!APP_ID.equals(query.get("appid"))) {
            return error("invalid appid");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, query.get("account"));
        return new JSONObject().put("code", code).toString();
    }

    private synchronized String accessToken(Map<String, String> query, String body) throws Exception {
        if (!APP_ID.equals(query.get("appid")) || !APP_SECRET.equals(query.get("secret"))) {
            return error("invalid appid or secret");
        }
        String account = codes.remove(String.valueOf(query.get("code")));
        if (account == null) {
            return error("invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return new JSONObject().put("access_token", token).put("expires_in", 7200).put("openid", openId(account))
                .put("unionid", AccountServer.md5("union" + account)).toString();
    }

    private static String openId(String account) throws Exception {
        return AccountServer.md5(APP_ID + account);
    }

    private synchronized String userInfo(Map<String, String> query, String body) throws Exception {
        String account = tokens.get(String.valueOf(query.get("access_token")));
        if (account == null || !openId(account).equals(query.get("openid"))) {
            return error("invalid access_token");
        }
        return new JSONObject().put("openid", openId(account)).put("nickname", "微信用户" + account)
                .put("unionid", AccountServer.md5("union" + account)).toString();
    }
}
