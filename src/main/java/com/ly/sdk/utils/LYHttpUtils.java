/*
 * Three entry points build a URL and body and share request(): httpGet appends form-encoded params
 * to the URL, httpPost sends them as a form body, and httpPostByte sends raw bytes. request
 * switches to POST only when data is non-null and uses 10-second connect and read timeouts. Any
 * status other than 200 counts as failure.
 */
package com.ly.sdk.utils;

import com.ly.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP calls on the calling thread. Each returns the body, or null when the request fails.
 */
public class LYHttpUtils {

    public static String httpGet(String url, Map<String, String> params) {
        // "?" is appended even for an empty map, giving a URL ending in "?".
        byte[] body = request(url + "?" + urlParams(params), null, null);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    public static String httpPost(String url, Map<String, String> params) {
        byte[] body = request(url, urlParams(params).getBytes(StandardCharsets.UTF_8),
                "application/x-www-form-urlencoded");
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    public static byte[] httpPostByte(String url, byte[] data) {
        return request(url, data, "application/octet-stream");
    }

    /**
     * Values are URL-encoded in UTF-8 and null values become empty, while keys are appended as
     * given; {"a": "x y"} gives "a=x+y". Pair order follows the map's iteration order.
     */
    private static String urlParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            Log.e("LYSDK", "urlParams", e);
        }
        return sb.toString();
    }

    private static byte[] request(String url, byte[] data, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (data != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            // Any status other than 200, including 201 or 204, is logged and returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("LYSDK", "http " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the body in 4 KB chunks until the stream reports its end.
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e("LYSDK", "http failed " + url, e);
            return null;
        } finally {
            // Running in finally, disconnect happens on success, on failure and on the early
            // return for a bad status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
