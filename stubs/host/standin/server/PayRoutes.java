/* Part of the account server stand-in: billing, the channel SDK's pay server. Pay init makes an order
   from the request and hands out the H5 pay page it serves (/h5/pay), unless the anti-addiction
   configuration holds the pay (AntiAddictionRoutes.chargeLimit); the pay-result query and the
   page answer the order's state as the server holds it (the order report is ScanRoutes'). An order
   stays unpaid: only a test's own paid() call marks it paid. page() plays the pay page's script.
   It also serves the plain pages the init config points at (/page/...); the account centre's (/page/center)
   switches account or cancels the account, as center(ACTION) plays it. */
package standin.server;

import android.net.Uri;

import org.json.JSONObject;

import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;

import standin.AppHost;
import wendu.dsbridge.DWebView;

public class PayRoutes {
    /** Order states as the SDK reads them: 1 unpaid, 2 paid; an unknown order is -1. */
    private static final int UNPAID = 1, PAID = 2, NO_ORDER = -1;
    /** Order id → the order as made from the init request, with its user and state. */
    private static final Map<String, JSONObject> orders = new HashMap<>();
    /** The pages' call into the SDK, as its bridges take it: webCallNativeSyn({method, platform 3, content}). */
    private static final String BRIDGE = "function bridge(m,c){return JSON.parse(_dsbridge.call('webCallNativeSyn',JSON.stringify({method:m,platform:'3',content:c}),null)||'{}');}\n";
    /** The account centre's actions: a switch of account, and a cancellation the server makes before the page reports it. */
    private static final String CENTER = "<button onclick=\"bridge('switchAccount')\">切换账号</button><button onclick=\"cancelAccount()\">注销账号</button>";
    private static final String CANCEL = "function cancelAccount(){var x=new XMLHttpRequest();x.open('POST','/login/user/cancel',false);"
            + "x.setRequestHeader('Authorization',bridge('getSDKInfo').content.token);x.send('{}');var r=JSON.parse(x.responseText);"
            + "if(r.code==200){bridge('cancelAccountSuccess',{userId:String(r.data.userId)});}}";
    private final EdfRoutes edf;

    PayRoutes(EdfRoutes edf) {
        this.edf = edf;
    }

    void register() {
        edf.edf("/pay/order/init", (body, token) -> init(body, token, edf.server.baseUrl));
        edf.edf("/pay/order/query", (body, token) -> EdfRoutes.result(200, "success").put("data", state(body.optString("orderId"), token)));
        edf.server.route("/h5/pay", (query, body) -> page(query.get("orderId")));
        String[] pages = {"user", "用户协议", "privacy", "隐私政策", "center", "用户中心", "convention", "游戏公约", "child", "健康游戏忠告",
                "service", "客服中心", "password", "找回密码"};
        for (int i = 0; i < pages.length; i += 2) {
            String title = pages[i + 1];
            String actions = pages[i].equals("center") ? CENTER : "";
            edf.server.route("/page/" + pages[i], (query, body) -> html(title, "<h3>" + title + "</h3>" + actions
                    + "<button onclick=\"bridge('closeWebView')\">关闭</button>", BRIDGE + (actions.isEmpty() ? "" : CANCEL)));
        }
    }

    /** Makes an order for the token's user: a new order id, the game's order, money in fen. */
    private static synchronized JSONObject init(JSONObject body, String token, String baseUrl) throws Exception {
        Long user = LoginRoutes.userOf(token);
        if (user == null) {
            return EdfRoutes.result(1101, "登录已失效，请重新登录");
        }
        if (body.optInt("money") <= 0 || body.optString("cpOrderId").isEmpty()) {
            return EdfRoutes.result(400, "订单参数错误");
        }
        JSONObject held = AntiAddictionRoutes.chargeLimit(String.valueOf(user), body.optInt("money"), monthPaid(user));
        if (held != null) {
            return held;
        }
        String orderId = "ZF" + (100000 + orders.size() + 1);
        orders.put(orderId, body.put("orderId", orderId).put("user", user).put("state", UNPAID));
        AccountServer.log("order " + orderId + " of user " + user + ": " + body.optString("cpOrderId") + " " + body.optInt("money"));
        return EdfRoutes.result(200, "success").put("data", new JSONObject().put("domainUrl", baseUrl)
                .put("h5Url", baseUrl + "/h5/pay?orderId=" + orderId));
    }

    /** The money (fen) the user's orders paid this month. */
    private static int monthPaid(long user) {
        String month = YearMonth.now().toString();
        return orders.values().stream().filter(o -> o.optLong("user") == user && month.equals(o.optString("paidMonth")))
                .mapToInt(o -> o.optInt("money")).sum();
    }

    /** The state of an order of the token's user. */
    private static synchronized int state(String orderId, String token) {
        JSONObject order = orders.get(orderId);
        Long user = LoginRoutes.userOf(token);
        return order == null || user == null || user != order.optLong("user") ? NO_ORDER : order.optInt("state");
    }

    /** A test's own call: the player paid the order made for the game's order id. */
    public static synchronized void paid(String cpOrderId) throws Exception {
        for (JSONObject order : orders.values()) {
            if (cpOrderId.equals(order.optString("cpOrderId"))) {
                order.put("state", PAID).put("paidMonth", YearMonth.now().toString());
            }
        }
    }

    /** The pay page: the order and a button whose script asks the bridge for the token, queries the
        order's state here and hands it to the SDK (JSbridge.zfFinishNotify). */
    private static synchronized String page(String orderId) throws Exception {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return html("收银台", "<p>订单不存在</p>", "");
        }
        String script = BRIDGE + "function finish(){var x=new XMLHttpRequest();x.open('POST','/pay/order/query',false);"
                + "x.setRequestHeader('Authorization',bridge('getSDKInfo').content.token);x.send(JSON.stringify({orderId:'" + orderId + "'}));"
                + "bridge('zfFinishNotify',{state:String(JSON.parse(x.responseText).data),orderId:'" + orderId + "',money:'" + order.optInt("money") + "'});}";
        return html("收银台", "<p>" + order.optString("goodName") + " " + order.optInt("money") / 100.0 + "元</p><p>订单 " + orderId
                + "</p><button onclick=\"finish()\">完成</button>", script);
    }

    private static String html(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>" + script
                + "</script></head><body>" + body + "</body></html>";
    }

    /** Plays the shown pay page's button as its script does; returns the state it reported. */
    public static int page() throws Exception {
        DWebView web = (DWebView) AppHost.find("web_manager_webview");
        String orderId = Uri.parse(web.getUrl()).getQueryParameter("orderId");
        int state = state(orderId, token(web));
        JSONObject content = new JSONObject().put("state", String.valueOf(state)).put("orderId", orderId)
                .put("money", String.valueOf(orders.get(orderId).optInt("money")));
        bridge(web, "zfFinishNotify", content);
        AppHost.settle();
        return state;
    }

    /** Plays a button of the shown account centre page as its script does: switchAccount, or cancelAccount
        (the server cancels the account, then the page reports it). Returns the bridge's or the server's answer. */
    public static String center(String action) throws Exception {
        DWebView web = (DWebView) AppHost.find("web_manager_webview");
        if (!web.getUrl().endsWith("/page/center")) {
            throw new IllegalStateException("not the account centre: " + web.getUrl());
        }
        String answer;
        if (action.equals("switchAccount")) {
            answer = bridge(web, "switchAccount", null);
        } else if (action.equals("cancelAccount")) {
            JSONObject result = LoginRoutes.cancel(token(web));
            if (result.getInt("code") == 200) {
                bridge(web, "cancelAccountSuccess", new JSONObject().put("userId", String.valueOf(result.getJSONObject("data").getLong("userId"))));
            }
            answer = result.getString("msg");
        } else {
            throw new IllegalArgumentException("the account centre has no " + action);
        }
        AppHost.settle();
        return answer;
    }

    /** A page's call into the SDK's bridge, as BRIDGE makes it; returns the bridge's answer. */
    public static String bridge(DWebView web, String method, JSONObject content) throws Exception {
        return web.call("webCallNativeSyn", new JSONObject().put("method", method).put("platform", "3").putOpt("content", content).toString(), null);
    }

    /** The user's token, as a page gets it from the bridge. */
    static String token(DWebView web) throws Exception {
        return new JSONObject(bridge(web, "getSDKInfo", null)).getJSONObject("content").optString("token");
    }
}
