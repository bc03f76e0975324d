/* Part of the account server stand-in: accounts and logins. It keeps the accounts it registered,
   checks passwords and the codes it texted, and issues the tokens it later accepts. A visitor is
   known by its user id: the SDK sends "" for a new one. The account centre's page cancels accounts
   here. `call ...LoginRoutes.needActivation true` has new accounts need an activation code. */
package standin.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginRoutes {
    /** Activation codes the server accepts; with needActivation new accounts need one. */
    public static final List<String> activationCodes = new ArrayList<>();
    private static volatile boolean needActivation;

    static class Account {
        long userId;
        String account, password, mobile, thirdId;
        boolean guest, newUser = true;
        int activeStatus = needActivation ? 0 : 1;
    }

    private static final List<Account> accounts = new ArrayList<>();
    private static long lastId = 10000;
    static final Map<String, Account> tokens = new HashMap<>();
    private final EdfRoutes edf;

    LoginRoutes(EdfRoutes edf) {
        this.edf = edf;
        activationCodes.add("ACT-2024-0001");
    }

    void register() {
        edf.edf("/login/user/register/customer", this::registerCustomer);
        edf.edf("/login/user/login/customer", this::loginCustomer);
        edf.edf("/login/token/login", (body, token) -> tokens.containsKey(token) ? login(tokens.get(token)) : EdfRoutes.result(1101, "登录已失效，请重新登录"));
        edf.edf("/login/user/login/visitor", this::loginVisitor);
        edf.edf("/login/user/login/mobile", this::loginMobile);
        edf.edf("/login/user/login/onekey", this::loginOneKey);
        edf.edf("/login/user/login/wechat", (body, token) -> login(find("thirdId", "wx:" + body.getJSONObject("wechatAccountParams").getString("unionId"))));
        edf.edf("/login/user/login/qq", (body, token) -> login(find("thirdId", "qq:" + new JSONObject(body.getJSONObject("qqAccountParams").getString("qqInfo")).getString("openid"))));
        edf.edf("/login/user/bind/mobile", this::bindMobile);
        edf.edf("/login/user/bind/activationCode", this::bindActivationCode);
        edf.edf("/login/user/cancel", (body, token) -> cancel(token));
    }

    /** Sets whether new accounts need an activation code. */
    public static void needActivation(boolean on) {
        needActivation = on;
    }

    /** The code last texted to a number and not used yet, as the server's log shows it. */
    public static String sentCode(String mobile) {
        return EdfRoutes.codes.get(mobile);
    }

    /** A new account with the next user id. */
    private static synchronized Account newAccount() {
        Account a = new Account();
        a.userId = ++lastId;
        accounts.add(a);
        return a;
    }

    private static synchronized Account find(String field, String value) throws Exception {
        for (Account a : accounts) {
            if (value.equals(Account.class.getDeclaredField(field).get(a))) {
                return a;
            }
        }
        Account a = newAccount();
        Account.class.getDeclaredField(field).set(a, value);
        if (field.equals("mobile")) {
            a.account = value;
        }
        return a;
    }

    /** The user a token stands for, or null. */
    static Long userOf(String token) {
        Account a = tokens.get(token);
        return a == null ? null : a.userId;
    }

    private static Account byAccount(String account) {
        for (Account a : accounts) {
            if (account.equals(a.account)) {
                return a;
            }
        }
        return null;
    }

    /** A login's answer: a new token for the account, signed with the app key, and its real-name info. */
    private synchronized JSONObject login(Account a) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject().put("userToken", token).put("userId", a.userId).put("loginTime", now)
                .put("sign", AccountServer.md5(a.userId + "" + now + edf.server.appKey)).put("mobile", a.mobile == null ? "" : a.mobile)
                .put("newProductUser", a.newUser).put("agreeAgreement", true).put("activeStatus", a.activeStatus)
                .put("realNameInfo", AntiAddictionRoutes.signIn(token, String.valueOf(a.userId)));
        a.newUser = false;
        AccountServer.log("login user " + a.userId + " token " + token);
        return EdfRoutes.result(200, "登录成功").put("data", data);
    }

    private synchronized JSONObject registerCustomer(JSONObject body, String token) throws Exception {
        JSONObject params = body.getJSONObject("customerAccountParams");
        String account = params.getString("account");
        if (byAccount(account) != null) {
            return EdfRoutes.result(1001, "账号已存在");
        }
        Account a = newAccount();
        a.account = account;
        a.password = params.getString("password");
        long now = System.currentTimeMillis();
        return EdfRoutes.result(200, "注册成功").put("data", new JSONObject().put("userId", a.userId).put("timestamp", now)
                .put("sign", AccountServer.md5(a.userId + "" + now + edf.server.appKey)).put("newProductUser", true));
    }

    private synchronized JSONObject loginCustomer(JSONObject body, String token) throws Exception {
        JSONObject params = body.getJSONObject("customerAccountParams");
        Account a = byAccount(params.getString("account"));
        if (a == null || a.password == null || !a.password.equals(params.getString("password"))) {
            return EdfRoutes.result(1003, "账号或密码错误");
        }
        return login(a);
    }

    /** "" makes a new visitor; a visitor's user id logs that visitor in. */
    private synchronized JSONObject loginVisitor(JSONObject body, String token) throws Exception {
        String id = body.getJSONObject("visitorAccountParams").getString("deviceId");
        if (id.isEmpty()) {
            Account a = newAccount();
            a.guest = true;
            return login(a);
        }
        for (Account a : accounts) {
            if (a.guest && id.equals(String.valueOf(a.userId))) {
                return login(a);
            }
        }
        return EdfRoutes.result(1007, "游客账号不存在");
    }

    /** Cancels the token's account: it and its tokens are gone, and the answer names its user id. */
    static synchronized JSONObject cancel(String token) throws Exception {
        Account a = tokens.get(token);
        if (a == null) {
            return EdfRoutes.result(1101, "登录已失效，请重新登录");
        }
        accounts.remove(a);
        tokens.values().removeIf(t -> t == a);
        AccountServer.log("account of user " + a.userId + " cancelled");
        return EdfRoutes.result(200, "注销成功").put("data", new JSONObject().put("userId", a.userId));
    }

    /** Takes the code the server texted to the number; a used or wrong code is refused. */
    private synchronized boolean codeMatches(String mobile, String code) {
        boolean ok = code.equals(EdfRoutes.codes.get(mobile));
        if (ok) {
            EdfRoutes.codes.remove(mobile);
        }
        return ok;
    }

    private JSONObject loginMobile(JSONObject body, String token) throws Exception {
        JSONObject params = body.getJSONObject("mobileAccountParams");
        String mobile = params.getString("mobile");
        if (!codeMatches(mobile, params.getString("verifyCode"))) {
            return EdfRoutes.result(1004, "验证码错误");
        }
        return login(find("mobile", mobile));
    }

    /** The one-key token names the carrier's number for the device (see the one-key stand-in). */
    private JSONObject loginOneKey(JSONObject body, String token) throws Exception {
        String oneKey = body.getJSONObject("oneKeyParams").getString("token");
        if (!oneKey.matches("onekey-1\\d{10}-.+")) {
            return EdfRoutes.result(1005, "一键登录校验失败");
        }
        return login(find("mobile", oneKey.substring(7, 18)));
    }

    private synchronized JSONObject bindMobile(JSONObject body, String token) throws Exception {
        Account a = tokens.get(token);
        if (a == null) {
            return EdfRoutes.result(1101, "登录已失效，请重新登录");
        }
        JSONObject params = body.getJSONObject("mobileAccountParams");
        if (!codeMatches(params.getString("mobile"), params.getString("verifyCode"))) {
            return EdfRoutes.result(1004, "验证码错误");
        }
        a.mobile = params.getString("mobile");
        return EdfRoutes.result(200, "绑定成功");
    }

    private synchronized JSONObject bindActivationCode(JSONObject body, String token) throws Exception {
        Account a = tokens.get(token);
        if (a == null) {
            return EdfRoutes.result(1101, "登录已失效，请重新登录");
        }
        if (!activationCodes.remove(body.optString("activationCode"))) {
            return EdfRoutes.result(1006, "激活码无效");
        }
        a.activeStatus = 1;
        return EdfRoutes.result(200, "激活成功");
    }
}
