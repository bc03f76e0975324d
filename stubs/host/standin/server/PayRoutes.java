/* Part of the account server stand-in: billing, the channel SDK's pay server. Pay init makes an order
   from the request and hands out the H5 pay page it serves (/h5/pay); the pay-result query and the
   page answer the order's state as the server holds it (the order report is ScanRoutes'). An order
   stays unpaid: only a test's own paid() call marks it paid. page() plays the pay page's script.
   It also serves the plain pages the init config points at (/page/...). */
package standin.server;

import android.net.Uri;

import org.json.JSONObject;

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
            edf.server.route("/page/" + pages[i], (query, body) -> html(title, "<h3>" + title + "</h3><button onclick=\"bridge('closeWebView')\">关闭</button>", BRIDGE));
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
        String orderId = "ZF" + (100000 + orders.size() + 1);
        orders.put(orderId, body.put("orderId", orderId).put("user", user).put("state", UNPAID));
        AccountServer.log("order " + orderId + " of user " + user + ": " + body.optString("cpOrderId") + " " + body.optInt("money"));
        return EdfRoutes.result(200, "success").put("data", new JSONObject().put("domainUrl", baseUrl)
                .put("h5Url", baseUrl + "/h5/pay?orderId=" + orderId));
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
                order.put("state", PAID);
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
        String sdk = web.call("webCallNativeSyn", "{\"method\":\"getSDKInfo\",\"platform\":\"3\"}", null);
        int state = state(orderId, new JSONObject(sdk).getJSONObject("content").optString("token"));
        JSONObject content = new JSONObject().put("state", String.valueOf(state)).put("orderId", orderId)
                .put("money", String.valueOf(orders.get(orderId).optInt("money")));
        web.call("webCallNativeSyn", new JSONObject().put("method", "zfFinishNotify").put("platform", "3").put("content", content).toString(), null);
        AppHost.settle();
        return state;
    }
}
