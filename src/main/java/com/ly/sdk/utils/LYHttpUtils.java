/*
 * Blocking GET helper that appends URL-encoded params, reads the whole body as UTF-8 and
 * disconnects.
 */
package com.ly.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class LYHttpUtils {

	/**
	 * GET请求，参数拼在url后，返回响应内容
	 */
	public static String httpGet(String url, Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		// The first pair gets '?' and the rest get '&', so {a=1,b=2} gives ?a=1&b=2 in the map's
		// own order. The url must not already carry a query.
		char sep = '?';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			sep = '&';
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// A 4xx or 5xx status makes getInputStream throw IOException to the caller; disconnect
		// still runs.
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
