/*
 * Stand-in backend (see Backend): a reply in one of the app's two envelopes.
 * Volley and /et Retrofit paths: {"statusCode":200,"message":..,"method":..,"params":{..}} (plus top-level fields
 * some readers take from the top, e.g. "isreg"); Retrofit /api/*: {"code":0,"msg":..,"data":..}.
 */
package com.jalrivik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public int httpStatus = 200;
    public String contentType = "application/json;charset=UTF-8";
    public byte[] body = new byte[0];
    private Map<String, Object> top;
    private String summary;

    /** Envelope E1/E2 with status 200 and these params. */
    public static Reply ok(Map<String, ?> params) {
        return ok("操作成功", params);
    }

    public static Reply ok(String message, Map<String, ?> params) {
        Reply r = new Reply();
        r.top = new LinkedHashMap<>();
        r.top.put("statusCode", 200);
        r.top.put("message", message);
        r.top.put("params", params == null ? new LinkedHashMap<String, Object>() : params);
        return r.encode();
    }

    /** Envelope E1/E2 with a failing status (300 business error, 701 session gone, ...). */
    public static Reply fail(int statusCode, String message) {
        Reply r = new Reply();
        r.top = new LinkedHashMap<>();
        r.top.put("statusCode", statusCode);
        r.top.put("message", message);
        r.top.put("params", new LinkedHashMap<String, Object>());
        return r.encode();
    }

    /** Envelope E3 (Retrofit /api/*) with code 0. */
    public static Reply api(Object data) {
        Reply r = new Reply();
        r.top = new LinkedHashMap<>();
        r.top.put("code", 0);
        r.top.put("msg", "success");
        r.top.put("data", data);
        return r.encode();
    }

    public static Reply apiFail(int code, String msg) {
        Reply r = new Reply();
        r.top = new LinkedHashMap<>();
        r.top.put("code", code);
        r.top.put("msg", msg);
        r.top.put("data", null);
        return r.encode();
    }

    /** A stored file (apk, image) as it is. */
    public static Reply bytes(byte[] data, String contentType) {
        Reply r = new Reply();
        r.body = data;
        r.contentType = contentType;
        r.summary = data.length + " bytes " + contentType;
        return r;
    }

    public static Reply notFound(String path) {
        Reply r = new Reply();
        r.httpStatus = 404;
        r.contentType = "text/plain;charset=UTF-8";
        r.body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        r.summary = "404 (no such path in the stand-in)";
        return r;
    }

    /** Adds a field beside statusCode/params, for readers that take it from the top. */
    public Reply top(String key, Object value) {
        top.put(key, value);
        return encode();
    }

    /** The "method" field of E2 (HttpResult.method). */
    public Reply method(String method) {
        return top("method", method);
    }

    private Reply encode() {
        String s = GSON.toJson(top);
        body = s.getBytes(StandardCharsets.UTF_8);
        summary = s.length() > 300 ? s.substring(0, 297) + "..." : s;
        return this;
    }

    String describe() {
        return summary;
    }

    /** A fresh ordered map, for building params: map("k", v, "k2", v2, ...). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
