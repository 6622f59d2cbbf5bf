/*
 * Sends one JSON POST and reads the whole reply into memory. Any failure, whether a non-200 status
 * or an exception, returns null, and the finally block disconnects the connection in every case.
 */
package com.talrilia.mobile.optional;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 自选行情请求：把参数作为 JSON 对象 POST 到 url，返回应答的原始字节
 */
public class DataUtil {

	/**
	 * @return 应答内容；连接失败或非 200 应答时为 null
	 */
	public static byte[] postJsonContent1(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// The map becomes a flat JSON object, for example {a=1} becomes {"a":"1"}. It is
			// encoded as UTF-8 to match the declared charset.
			byte[] body = new JSONObject(params).toString().getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// The status is read only after the body is written and closed, because
			// getResponseCode sends the request and waits for the reply.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4096-byte chunks until the end of the stream. The 10-second connect and read
			// timeouts limit each wait.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
