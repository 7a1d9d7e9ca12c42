/*
 * Stand-in backend (see Backend): one request, with query, form, JSON and multipart parameters merged
 * into params (later sources do not replace earlier ones), JSON body kept as json, uploads kept as files.
 */
package com.jalrivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

    /** Thrown by need() for an absent parameter; the core answers it with status 300. */
    public static class Missing extends RuntimeException {
        Missing(String name) {
            super(name);
        }
    }

    /** An uploaded part. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public String method;
    public String path;
    /** The request line's query as sent (null when it has none). */
    public String query;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public String body = "";
    /** The body when it is JSON (null otherwise). */
    public JsonElement json;
    /** The session's user when the request named a live one (__userid). */
    public String userId;

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        try {
            r.path = URLDecoder.decode(r.path, "UTF-8");
        } catch (IllegalArgumentException ignored) {
            // keep the raw path
        }
        r.query = ex.getRequestURI().getRawQuery();
        r.parseForm(r.query);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            r.parseMultipart(raw, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (raw.length > 0) {
            r.body = new String(raw, StandardCharsets.UTF_8);
            String t = r.body.trim();
            if (type.contains("json") || t.startsWith("{") || t.startsWith("[")) {
                try {
                    r.json = JsonParser.parseString(t);
                    if (r.json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            r.params.putIfAbsent(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } catch (RuntimeException notJson) {
                    r.json = null;
                }
            } else {
                r.parseForm(r.body);
            }
        }
        return r;
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s; // a raw value the client did not encode
        }
    }

    private void parseMultipart(byte[] raw, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(raw, dataStart, data, 0, data.length);
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            String type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(name, fileName, type, data));
                } else {
                    params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        String key = attr + "=\"";
        int i = head.indexOf("; " + key);
        if (i < 0) {
            i = head.indexOf(";" + key);
            if (i < 0) {
                return null;
            }
            i += 1;
        } else {
            i += 2;
        }
        int s = i + key.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The parameter, or "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The parameter; an absent or empty one ends the request with status 300. */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new Missing(name);
        }
        return v;
    }

    public int intParam(String name, int dflt) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A parameter that holds a JSON object (e.g. "data" of regByRandomcode.do), or the JSON body. */
    public JsonObject jsonParam(String name) {
        String v = params.get(name);
        if (v != null && !v.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(v);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON
            }
        }
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    String describe() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path);
        String sep = " ";
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equals("sign") || k.equals("__loginRandomcode")) {
                continue;
            }
            String v = k.toLowerCase().matches(".*(password|pwd|psw).*") || e.getValue().contains("\"password\"")
                    ? "***" : e.getValue();
            if (v.length() > 60) {
                v = v.substring(0, 57) + "...";
            }
            sb.append(sep).append(k).append('=').append(v);
            sep = "&";
        }
        for (Upload u : files.values()) {
            sb.append(" [file ").append(u.field).append('=').append(u.fileName).append(", ").append(u.data.length).append(" bytes]");
        }
        return sb.toString();
    }
}
