/* Part of the account server stand-in: PC scan. The PC shows a QR code holding a uuid (and, to pay,
   its order id); the phone's SDK reports for that uuid what it did with the code. The server keeps,
   per uuid, the last state reported, the user who scanned it and the order. */
package standin.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ScanRoutes {
    private static final Map<String, JSONObject> scans = new HashMap<>();
    private final EdfRoutes edf;

    ScanRoutes(EdfRoutes edf) {
        this.edf = edf;
    }

    void register() {
        edf.edf("/login/pc/scanCode/login", (body, token) -> record("login", body.optString("pcScanCodeLoginStatus"), body, token));
        edf.edf("/login/pc/scanCode/pay", (body, token) -> record("pay", body.optString("pcScanCodePayParamStatus"), body, token));
    }

    /** The scan recorded for a uuid: {type, state, userId, orderId}, or null if none was reported. */
    public static synchronized JSONObject scan(String uuid) {
        return scans.get(uuid);
    }

    private static synchronized JSONObject record(String type, String state, JSONObject body, String token) throws Exception {
        LoginRoutes.Account a = LoginRoutes.tokens.get(token);
        if (a == null) {
            return EdfRoutes.result(1101, "登录已失效，请重新登录");
        }
        String uuid = body.optString("uuid");
        if (uuid.isEmpty() || state.isEmpty()) {
            return EdfRoutes.result(400, "二维码无效");
        }
        scans.put(uuid, new JSONObject().put("type", type).put("state", state).put("userId", a.userId).put("orderId", body.optString("orderId")));
        AccountServer.log("pc scan " + type + " " + uuid + " " + state + " by user " + a.userId);
        return EdfRoutes.result(200, "上报成功");
    }
}
