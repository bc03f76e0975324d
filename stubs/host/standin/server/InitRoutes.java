/* Part of the account server stand-in: SDK init and the privacy agreement. The config it hands out
   is its own; `call ...InitRoutes.refuse CODE` has init answered with that error code (0 answers again),
   `call ...InitRoutes.bindMobile true` has it ask players to bind a mobile, and `call ...InitRoutes.noTipsVersion true`
   has it hand out an empty tips text version. */
package standin.server;

import org.json.JSONObject;

import java.util.UUID;

public class InitRoutes {
    /** When not 0, init is refused with this code. */
    private static volatile int refuse;
    /** When set, players without a bound mobile must bind one after logging in. */
    private static volatile boolean bindMobile;
    /** When set, init hands out an empty tips text version. */
    private static volatile boolean noTipsVersion;
    private final EdfRoutes edf;

    InitRoutes(EdfRoutes edf) {
        this.edf = edf;
    }

    void register() {
        edf.edf("/login/user/init", this::init);
        edf.edf("/login/user/privacy/text", this::privacyText);
        edf.edf("/login/user/privacy/update", this::privacyUpdate);
        edf.edf("/login/user/activation", this::activation);
    }

    public static void refuse(int code) {
        refuse = code;
    }

    public static void bindMobile(boolean on) {
        bindMobile = on;
    }

    public static void noTipsVersion(boolean on) {
        noTipsVersion = on;
    }

    private String page(String name) {
        return edf.server.baseUrl + "/page/" + name;
    }

    private JSONObject init(JSONObject body, String token) throws Exception {
        if (refuse != 0) {
            return EdfRoutes.result(refuse, "初始化被拒绝");
        }
        String deviceId = body.optString("uuid");
        JSONObject ui = new JSONObject().put("showLogo", true).put("showBindMobile", bindMobile).put("clickAgreement", false)
                .put("forceAgreementAlert", true).put("showAgreement", true)
                .put("userAgreementUrl", page("user")).put("privacyAgreementUrl", page("privacy"))
                .put("userCenterUrl", page("center")).put("gameConventionUrl", page("convention"))
                .put("childRuleUrl", page("child")).put("serviceUrl", page("service"))
                .put("retrievePasswordUrl", page("password")).put("tipsTextVersion", noTipsVersion ? "" : AntiAddictionRoutes.TIPS_VERSION);
        JSONObject login = new JSONObject().put("openRetrievePassword", true).put("mainLoginMethod", "CUSTOMER")
                .put("loginMethods", "VISITOR|WECHAT|QQ|CUSTOMER|MOBILE|ONE_KEY|OTHER")
                .put("wechatConfig", new JSONObject().put("appId", WeChatRoutes.APP_ID).put("appSecret", WeChatRoutes.APP_SECRET))
                .put("qqConfig", new JSONObject().put("appId", "1101234567"))
                .put("oneKeyConfig", new JSONObject().put("secret", "standin-onekey-secret"));
        JSONObject data = new JSONObject().put("deviceId", deviceId.isEmpty() ? UUID.randomUUID().toString() : deviceId)
                .put("uiConfig", ui).put("loginMethodConfig", login).put("realNameConfig", AntiAddictionRoutes.config)
                .put("thirdPartySdkConfig", new JSONObject().put("captchaAppId", "standin-captcha"))
                .put("serverEnvironmentConfigBean", new JSONObject().put("openDebugPanel", true));
        return EdfRoutes.result(200, "success").put("data", data);
    }

    private JSONObject privacyText(JSONObject body, String token) throws Exception {
        JSONObject data = new JSONObject().put("privacyAgreementUrl", page("privacy")).put("userAgreementUrl", page("user"))
                .put("childRuleUrl", page("child")).put("showLogo", true).put("forceAgreementAlert", true)
                .put("agreement", "请阅读《用户协议》和《隐私政策》");
        return EdfRoutes.result(200, "success").put("data", data);
    }

    private JSONObject privacyUpdate(JSONObject body, String token) throws Exception {
        AccountServer.log("privacy agreement: " + body.opt("agreeAgreement"));
        return EdfRoutes.result(200, "success");
    }

    private JSONObject activation(JSONObject body, String token) throws Exception {
        AccountServer.log("device activated: " + body.optString("uuid"));
        return EdfRoutes.result(200, "success");
    }
}
