/*
 * Routes three request styles into one send. httpGet sends no body; postEncrypted sends the
 * SE.DO_ENCRYPT output of the params and passes the reply through SE.DO_DECRYPT; postPlain sends
 * the params as UTF-8 text. Exceptions inside send are returned, not thrown, as a JSON string with
 * code and msg, so callers parse one shape in every case.
 */
package com.torrevan.baselib.https.base;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.SdkTools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * className:HttpUtils
 * description：发送请求并返回应答内容。POST/PUT 的请求体用 SE 加密，应答同样解密；UPOST 为明文。
 * 服务器一律取自设置 LY_SERVER_URL（保留原地址的路径与参数）；超时返回 9007，其他网络错误返回 9001。
 */
public class HttpUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String httpGet(Request request) {
        return send(request, null, false);
    }

    public static String postEncrypted(Request request) {
        return send(request, SE.DO_ENCRYPT(request.getParams()), true);
    }

    public static String postPlain(Request request) {
        return send(request, request.getParams() == null ? null : request.getParams().getBytes(UTF8), false);
    }

    private static String send(Request request, byte[] body, boolean encrypted) {
        HttpURLConnection conn = null;
        try {
            String url = request.getUrl();
            // indexOf("://")+3 skips the scheme; for a four-letter scheme the '/' search starts at
            // index 7. Everything from the first '/' after the host, path and query, is appended
            // to LY_SERVER_URL. With no '/' after the host, substring(-1) throws and the caller
            // gets API_SYSTEM_ERROR.
            url = SdkTools.getMetaData("LY_SERVER_URL") + url.substring(url.indexOf('/', url.indexOf("://") + 3));
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(request.getRequestType() == Request.RequestType.UPOST ? "POST" : request.getRequestType().name());
            // This is set before the custom headers, so a Content-Type in request.getHeaders
            // replaces it.
            conn.setRequestProperty("Content-Type", encrypted ? "application/octet-stream" : "application/json; charset=utf-8");
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // A status of 400 or above reads the error stream, so the server's error body is
            // returned as content, and it is also decrypted when encrypted is set. A null error
            // stream throws into the API_SYSTEM_ERROR branch.
            try (InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            return encrypted ? SE.DO_DECRYPT(answer.toByteArray()) : new String(answer.toByteArray(), UTF8);
        } catch (SocketTimeoutException e) {
            return error(ErrorCode.HTTP_TIME_OUT_ERROR, e);
        } catch (Exception e) {
            return error(ErrorCode.API_SYSTEM_ERROR, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String error(int code, Exception e) {
        // JSONObject.quote escapes the exception text so the result stays valid JSON.
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
    }
}
