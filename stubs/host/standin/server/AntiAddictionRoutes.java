/* Part of the account server stand-in: the anti-addiction paths of the channel SDK's server
   (plug-in com.torrevan.plugin.antiaddiction). getTips answers the texts of a version; a user's
   real-name state (realName/query, and the realNameInfo a login answer carries: signIn) comes from
   the identity verified for them, whose id number's birthday makes them adult or minor, else they
   play as a tourist; online time (the log host's track/sdk/client/online) adds up per user and day;
   the limit report (antiAddict/report) gets the state the durations lead to; chargeLimit holds the pays
   the tips' charge limits forbid (with openChargeRealName). The limits are its own
   configuration, the realNameConfig that the SDK's init hands the plug-in (times in seconds); tests
   and `call ...AntiAddictionRoutes.limit KEY VALUE` set them low. page() plays the real-name H5 page. */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

import standin.AppHost;
import wendu.dsbridge.DWebView;

public class AntiAddictionRoutes {
    /** The version of the texts getTips serves (the init's tipsTextVersion). */
    public static final String TIPS_VERSION = "1";
    /** The anti-addiction configuration, RealNameConfigBean's fields. */
    public static final JSONObject config = new JSONObject();
    private static final JSONObject tips = new JSONObject();
    /** token → user id, user id → verified birthday, "user" and "user/day" → seconds online. */
    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, LocalDate> births = new HashMap<>();
    private static final Map<String, Long> seconds = new HashMap<>();

    static {
        try {
            config.put("openGameTimeLimit", true).put("openLoginRealName", true).put("openChargeRealName", true)
                    .put("resetNoAuthLimit", true).put("openShowFloat", true).put("preTipsGameTime", 3000)
                    .put("minorLimitGameTime", 3600).put("reportingInterval", 300).put("noAuthLimitGameTime", 3600)
                    .put("showFloatInterval", 900).put("gameTimeLimitType", 1).put("minorAntiAddictionTime", "22-7");
            tips.put("noRealNameTips", "<p>根据国家规定，游戏用户需完成实名认证，未实名账号仅可体验有限时长。</p>")
                    .put("noRealNameTipsRemaining10Minutes", "<p>游客体验时间即将用完，请尽快完成实名认证。</p>")
                    .put("noRealNameTipsExpires", "<p>游客体验时间已用完，完成实名认证后可继续游戏。</p>")
                    .put("realNameTips", "<p>您已完成实名认证。</p>")
                    .put("realNameTipsUnderAge", "<p>您已完成实名认证，未成年人的游戏时间受到限制。</p>")
                    .put("underAgeNonGameHours", "<p>当前为未成年人非游戏时段，请合理安排时间。</p>")
                    .put("underAgeExpires", "<p>您今日的游戏时长已用完，请明天再来。</p>")
                    .put("chargeLimitTip", "<p>根据国家规定，未成年人充值受到限制。</p>")
                    .put("chargeLimitTipsNoRealName", "<p>未实名的账号不能充值，请先完成实名认证。</p>")
                    .put("chargeLimitTipsUnder12Age", "<p>未满12周岁的用户不能充值。<a href=\"minorRechargeLimitDesc\">说明</a></p>")
                    .put("chargeLimitTipsAge12_16Single", "<p>12至16周岁的用户单次充值不能超过50元。</p>")
                    .put("chargeLimitTipsAge16_18Single", "<p>16至18周岁的用户单次充值不能超过100元。</p>")
                    .put("chargeLimitTipsAge12_16Month", "<p>12至16周岁的用户每月充值不能超过200元，本月已充值${monthMoney}元。</p>")
                    .put("chargeLimitTipsAge16_18Month", "<p>16至18周岁的用户每月充值不能超过400元，本月已充值${monthMoney}元。</p>")
                    .put("agreement", "<p>请阅读并同意用户协议与隐私政策。</p>");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private final AccountServer server;

    AntiAddictionRoutes(AccountServer server) throws JSONException {
        this.server = server;
        config.put("realNamePageUrl", server.baseUrl + "/h5/realName");
    }

    void register() {
        server.route("/login/user/getTips", (query, body) -> TIPS_VERSION.equals(new JSONObject(body).optString("version"))
                ? answer(tips) : EdfRoutes.result(400, "文案版本不存在").toString());
        server.route("/login/realName/query", (query, body) -> withUser(query, user -> answer(info(user))));
        server.route("/track/sdk/client/online", (query, body) -> online(new JSONObject(body)));
        server.route("/login/antiAddict/report", (query, body) -> withUser(query, user -> {
            JSONObject report = new JSONObject(body);
            String state = state(user, report.optLong("dailyDuration"), report.optLong("totalDuration"));
            AccountServer.log("anti-addiction report of user " + user + ": " + state);
            return answer(new JSONObject().put("antiAddictState", state));
        }));
    }

    private interface UserRoute {
        String handle(String user) throws Exception;
    }

    private static String withUser(Map<String, String> query, UserRoute route) throws Exception {
        String user;
        synchronized (AntiAddictionRoutes.class) {
            user = users.get(query.get("Authorization"));
        }
        return user == null ? EdfRoutes.result(401, "登录已失效").toString() : route.handle(user);
    }

    private static String answer(JSONObject data) throws JSONException {
        return EdfRoutes.result(200, "success").put("data", data).toString();
    }

    /** Sets one limit of the configuration, e.g. minorLimitGameTime 20 or minorAntiAddictionTime 3-4 (before the SDK's
        init reads it); a text limit (the hours) stays text, whose numbers state() reads as decimal. */
    public static void limit(String key, String value) throws JSONException {
        config.put(key, config.opt(key) instanceof String ? value : new JSONTokener(value).nextValue());
    }

    /** The login's part: the token now stands for the user; returns the realNameInfo its answer carries. */
    public static synchronized JSONObject signIn(String token, String userId) throws JSONException {
        users.put(token, userId);
        return info(userId);
    }

    /** Verifies a name and an 18-character id number for the token's user; digits 7-14 are the birthday. */
    public static synchronized JSONObject verify(String token, String name, String idNumber) throws JSONException {
        String user = users.get(token);
        if (user == null) {
            return EdfRoutes.result(401, "登录已失效");
        }
        try {
            if (!name.isEmpty() && idNumber.matches("\\d{17}[\\dX]")) {
                births.put(user, LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE));
                return EdfRoutes.result(200, "实名认证成功");
            }
        } catch (DateTimeParseException e) {
            // not a date: refused below
        }
        return EdfRoutes.result(400, "姓名或身份证号不正确");
    }

    /** The real-name page as the player fills it in: it asks the SDK's bridge for the token, has the
        identity verified and, when that succeeds, tells the SDK it is done. Returns the verdict. */
    public static String page(String name, String idNumber) throws Exception {
        DWebView web = (DWebView) AppHost.find("realname_webview");
        JSONObject result = verify(PayRoutes.token(web), name, idNumber);
        if (result.getInt("code") == 200) {
            PayRoutes.bridge(web, "realNameAuthComplete", null);
            AppHost.settle();
        }
        return result.getString("msg");
    }

    /** The pay server's part: null when the user may pay money (fen) with monthPaid (fen) paid this month, else the
        refusal: 4405 without real name; a minor's by age as the tips state, the month's ones with the yuan paid. */
    static synchronized JSONObject chargeLimit(String user, int money, int monthPaid) throws JSONException {
        if (!config.optBoolean("openChargeRealName")) {
            return null;
        }
        LocalDate birth = births.get(user);
        if (birth == null) {
            return EdfRoutes.result(4405, "未实名的账号不能充值");
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        if (age >= 18) {
            return null;
        }
        if (age < 12) {
            return EdfRoutes.result(4406, "未满12周岁的用户不能充值");
        }
        boolean under16 = age < 16;
        if (money > (under16 ? 5000 : 10000)) {
            return EdfRoutes.result(under16 ? 4407 : 4408, "超过单次充值限额");
        }
        if (monthPaid + money > (under16 ? 20000 : 40000)) {
            return EdfRoutes.result(under16 ? 4409 : 4410, "超过每月充值限额")
                    .put("data", new JSONObject().put("antiAddictInfo", new JSONObject().put("monthMoney", String.valueOf(monthPaid / 100))));
        }
        return null;
    }

    private static synchronized JSONObject info(String user) throws JSONException {
        LocalDate birth = births.get(user);
        JSONObject info = new JSONObject().put("realNameStatus", birth == null ? "NPPA_NOT" : "NPPA_SUC")
                .put("antiAddictState", state(user, seconds.getOrDefault(user + "/" + LocalDate.now(), 0L), seconds.getOrDefault(user, 0L)));
        if (birth != null) {
            info.put("realNameId", "RN" + user).put("age", Period.between(birth, LocalDate.now()).getYears())
                    .put("birthday", String.valueOf(birth.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        return info;
    }

    /** Adds a report's seconds to the user's total and today's time and answers both. */
    private static synchronized String online(JSONObject report) throws JSONException {
        String user = report.optString("userId");
        if (user.isEmpty()) {
            return EdfRoutes.result(400, "缺少用户").toString();
        }
        String today = user + "/" + LocalDate.now();
        seconds.merge(user, report.optLong("intervalTs"), Long::sum);
        seconds.merge(today, report.optLong("intervalTs"), Long::sum);
        return answer(new JSONObject().put("totalDuration", seconds.get(user)).put("curDayDuration", seconds.get(today))
                .put("currentTime", System.currentTimeMillis()));
    }

    /** A tourist is limited past noAuthLimitGameTime (today's time, or the total without resetNoAuthLimit); a
        minor inside minorAntiAddictionTime ("H-H", end hour included) or past minorLimitGameTime today. */
    private static synchronized String state(String user, long daily, long total) {
        LocalDate birth = births.get(user);
        if (birth == null) {
            return (config.optBoolean("resetNoAuthLimit") ? daily : total) >= config.optInt("noAuthLimitGameTime") ? "NO_AUTH_GAME_TIME_LIMIT" : "NORMAL";
        }
        if (Period.between(birth, LocalDate.now()).getYears() >= 18) {
            return "NORMAL";
        }
        String[] hours = config.optString("minorAntiAddictionTime").split("-");
        int start = Integer.parseInt(hours[0]), end = Integer.parseInt(hours[1]), now = LocalTime.now().getHour();
        if (start <= end ? now >= start && now <= end : now >= start || now <= end) {
            return "MINOR_DAILY_LIMIT";
        }
        return daily >= config.optInt("minorLimitGameTime") ? "MINOR_GAME_TIME_LIMIT" : "NORMAL";
    }
}
