/* Part of the account server stand-in: the LY server's paths. */
package standin.server;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class LyRoutes {
    /** The params this server hands out from /user/getInitPara: its own configuration. */
    static final Map<String, String> INIT_PARAMS = new LinkedHashMap<>();

    static {
        INIT_PARAMS.put("notice", "欢迎来到游戏");
        INIT_PARAMS.put("version", "1.0.0");
    }

    private final AccountServer server;

    LyRoutes(AccountServer server) {
        this.server = server;
    }

    void register() {
        server.route("/user/getInitPara", this::getInitPara);
    }

    /** Checks the md5 sign the SDK made with the shared app key, then answers the requested params. */
    private String getInitPara(Map<String, String> query, String body) throws Exception {
        StringBuilder signed = new StringBuilder("channelID=").append(query.get("channelID"));
        JSONObject param = new JSONObject();
        for (int i = 0; query.containsKey("params" + i); i++) {
            String name = query.get("params" + i);
            signed.append("params").append(i).append('=').append(name);
            if (INIT_PARAMS.containsKey(name)) {
                param.put(name, INIT_PARAMS.get(name));
            }
        }
        signed.append(server.appKey);
        if (!AccountServer.md5(signed.toString()).equals(query.get("sign"))) {
            return new JSONObject().put("state", 0).put("data", "sign error").toString();
        }
        return new JSONObject().put("state", 1).put("param", param.toString()).toString();
    }
}
