/* Part of the account server stand-in: the channel SDK's (EDF) server. HttpUtils seals POST/PUT
   bodies with AES under the app's EDF_AES_KEY setting and reads the answers sealed the same way;
   open/seal do that for AccountServer. Every EDF path answers in the SDK's ResultBean shape
   {code, msg, data} and takes at most LIMIT requests a second (more get 429). The captcha a code
   request may need is its own too: `call ...EdfRoutes.captcha` solves the shown one with a ticket it issues. */
package standin.server;

import android.app.Application;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.torrevan.baselib.view.captcha.util.CaptchaJsBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.AppHost;

import static org.robolectric.Shadows.shadowOf;

public class EdfRoutes {
    /** Requests that one path takes within a second; more are answered 429. */
    static final int LIMIT = 3;
    private static SecretKeySpec key;

    interface EdfRoute {
        /** token: the user's token from the Authorization header, or null. */
        JSONObject handle(JSONObject body, String token) throws Exception;
    }

    final AccountServer server;
    private final Map<String, Deque<Long>> recent = new HashMap<>();
    /** The verification code last sent to each phone, and when. */
    static final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    /** Captcha tickets issued and not used yet, each with its randstr. */
    private static final Map<String, String> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    EdfRoutes(AccountServer server) throws Exception {
        this.server = server;
        Application app = RuntimeEnvironment.getApplication();
        String setting = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("EDF_AES_KEY");
        key = new SecretKeySpec(Base64.getDecoder().decode(setting), "AES");
    }

    static String open(byte[] body) throws IOException {
        return new String(crypt(Cipher.DECRYPT_MODE, body), StandardCharsets.UTF_8);
    }

    static byte[] seal(String answer) throws IOException {
        return crypt(Cipher.ENCRYPT_MODE, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] crypt(int mode, byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    void register() {
        edf("/login/verifyCode/send", this::sendVerifyCode);
        new InitRoutes(this).register();
        new LoginRoutes(this).register();
        new ScanRoutes(this).register();
        new PayRoutes(this).register();
    }

    void edf(String path, EdfRoute route) {
        server.route(path, (query, body) -> (limited(path) ? result(429, "请求过于频繁，请稍后再试") : route.handle(new JSONObject(body), query.get("Authorization"))).toString());
    }

    private synchronized boolean limited(String path) {
        long now = System.currentTimeMillis();
        Deque<Long> times = recent.computeIfAbsent(path, p -> new ArrayDeque<>());
        while (!times.isEmpty() && now - times.peekFirst() > 1000) {
            times.pollFirst();
        }
        times.addLast(now);
        return times.size() > LIMIT;
    }

    static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** Texts a new 6-digit code to a mobile number (logged here). A second send to the same number
        within a minute needs a captcha ticket this server issued and not used before (6001 otherwise). */
    private synchronized JSONObject sendVerifyCode(JSONObject body, String token) throws Exception {
        String phone = body.optString("mobile");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return result(400, "手机号格式不正确");
        }
        JSONObject common = body.optJSONObject("common");
        JSONObject limit = common == null ? null : common.optJSONObject("requestLimit");
        Long last = sentAt.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60000 && !solved(limit)) {
            return result(6001, "请完成安全验证");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sentAt.put(phone, System.currentTimeMillis());
        AccountServer.log("sms " + body.optString("type") + " to " + phone + ": " + code);
        return result(200, "发送成功");
    }

    /** Whether a request's captcha result carries a ticket issued here, with its randstr; each ticket is taken once. */
    private static synchronized boolean solved(JSONObject limit) {
        return limit != null && limit.optString("randstr").equals(tickets.remove(limit.optString("ticket")));
    }

    /** The player solves the shown captcha: a ticket and randstr are issued, and the page hands them to its bridge. */
    public static String captcha() throws Exception {
        WebView page = (WebView) AppHost.find("captcha_tencent_webview");
        String ticket = "tk" + UUID.randomUUID().toString().replace("-", ""), randstr = "@" + UUID.randomUUID().toString().substring(0, 8);
        synchronized (EdfRoutes.class) {
            tickets.put(ticket, randstr);
        }
        ((CaptchaJsBridge) shadowOf(page).getJavascriptInterface("JsToAndroidUtil"))
                .onCaptchaResult(new JSONObject().put("ret", 0).put("ticket", ticket).put("randstr", randstr).toString());
        AppHost.settle();
        return ticket;
    }
}
