/* Part of the Hyphenate chat SDK stand-in: the HTTP exchange with the backend stand-in's /chatsdk/* paths.
 * The server base is the system property "jalrivik.server" (e.g. "http://127.0.0.1:PORT/"). */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class EMHttp {

    private EMHttp() {
    }

    /** POSTs the form to path (e.g. "chatsdk/send") and returns the reply's "params"; a failing statusCode throws. */
    static JSONObject post(String path, Map<String, String> form) throws HyphenateException {
        String base = System.getProperty("jalrivik.server");
        if (base == null || base.isEmpty()) {
            throw new HyphenateException(EMError.SERVER_NOT_REACHABLE, "no chat server set (jalrivik.server)");
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL((base.endsWith("/") ? base : base + "/") + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            if (code != 200) {
                throw new HyphenateException(EMError.SERVER_NOT_REACHABLE, "chat server answered HTTP " + code);
            }
            JSONObject reply = new JSONObject(buf.toString("UTF-8"));
            int status = reply.optInt("statusCode", EMError.GENERAL_ERROR);
            if (status != 200) {
                throw new HyphenateException(status, reply.optString("message"));
            }
            JSONObject params = reply.optJSONObject("params");
            return params == null ? new JSONObject() : params;
        } catch (IOException e) {
            throw new HyphenateException(EMError.NETWORK_ERROR, "chat server not reachable: " + e.getMessage());
        } catch (JSONException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "bad reply from chat server: " + e.getMessage());
        }
    }
}
