/*
 * Volley POST request whose body is an Apache MultipartEntity, filled once in the constructor from
 * files and string fields. The three constructors cover one file, a list of files, and fields
 * only. The list form names its parts fileKey1, fileKey2 and so on, while the single-file form
 * uses fileKey as is. At send time Volley reads the content type and body from the entity, and the
 * reply bytes are decoded into a String for the listener.
 */
package com.jalrivik.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 多部分表单上传请求
 * @Path com.jalrivik.util.MultipartRequest
 */
public class MultipartRequest extends Request<String> {
    /**
     * Created with the object and filled during construction; getBody and getBodyContentType only
     * read it.
     */
    private MultipartEntity multipartEntity = new MultipartEntity();
    private List<File> files;
    private String fileKey;
    private final Response.Listener<String> listener;
    private Map<String, String> params;

    @Override
    protected void deliverResponse(String response) {
        notifyListener(response);
    }

    /**
     * 单个文件上传
     * @param url 链接
     * @param errorListener 错误监听器
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String fileKey, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);

        // A null file leaves the list empty, so only the params become parts.
        files = new ArrayList<File>();
        if (file != null) {
            files.add(file);
        }
        this.fileKey = fileKey;
        this.listener = listener;
        this.params = params;

        // The single file is added under fileKey itself, without a number.
        addSingleFileAndParams();
    }

    /**
     * 上传多个文件
     * @param url 链接
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String fileKey, List<File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);

        this.fileKey = fileKey;
        this.listener = listener;
        // The caller's list is held by reference and read during construction.
        this.files = files;
        this.params = params;

        // Numbered naming: three files with fileKey "img" become parts img1, img2 and img3.
        addIndexedFileParts();
    }

    /**
     * 上传数据，无文件
     * @param url 链接
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            Map<String, String> params) {
        super(Method.POST, url, errorListener);

        this.listener = listener;
        this.params = params;

        // files stays null here, so only string parts are added and fileKey is never read.
        addSingleFileAndParams();
    }

    private void addIndexedFileParts() {
        if (files != null && files.size() > 0) {
            int i = 0;
            for (File file : files) {
                i++;
                // The counter is incremented before use, so numbering starts at 1.
                multipartEntity.addPart(fileKey + i, new FileBody(file));
            }
            long l = multipartEntity.getContentLength();
            System.out.println(files.size() + "个，长度：" + l);
        }
        try {
            if (this.params != null && this.params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each field becomes a UTF-8 text part.
                    multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    private void addSingleFileAndParams() {
        if (files != null && files.size() > 0) {
            for (File file : files) {
                // With the single-file constructor this adds one part named fileKey.
                multipartEntity.addPart(fileKey, new FileBody(file));
            }
            long l = multipartEntity.getContentLength();
            System.out.println(files.size() + "个，长度：" + l);
        }
        try {
            String logString = "";
            if (this.params != null && this.params.size() > 0) {
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                    logString += (entry.getKey() + " = " + entry.getValue() + ";");
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    public String getBodyContentType() {
        // The entity supplies multipart/form-data with its generated boundary, the same one
        // writeTo uses in getBody.
        return multipartEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // The whole body, files included, is buffered in memory. On IOException, the request fails
        // rather than sending a partial body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    /**
     * 将服务器返回的字节解析为字符串
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        System.out.println("parseNetworkResponse");
        if (VolleyLog.DEBUG) {
            if (response.headers != null) {
                for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                    VolleyLog.d(entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        String parsed;
        try {
            // The charset comes from the Content-Type header, and HttpHeaderParser defaults to
            // ISO-8859-1 when none is given. An unsupported charset name falls back to the
            // platform default below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache headers are derived from the response, so Volley's cache rules apply.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        Map<String, String> headers = super.getHeaders();
        // A null or empty header map is replaced with a new HashMap, so callers always get a
        // mutable map.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    protected void notifyListener(String response) {
        // Called from deliverResponse on success with the decoded body.
        listener.onResponse(response);
    }
}
