package com.galmetra.android.defaults.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.Map;

/**
 * Blocking HTTP POST for callers that are already off the main thread (e.g. JS bridge calls).
 */
public class HttpUtils {

    /**
     * Used for both connecting and reading, so a stalled server holds the caller for at most about
     * 15 s in each phase.
     */
    private static final int TIMEOUT_MS = 15000;

    private HttpUtils() {
    }

    /**
     * Posts body (sent as its ISO-8859-1 bytes, so a string prepared with that charset goes out
     * unchanged) and returns the HTTP status as key and the response text (UTF-8) as value. On a
     * network failure the key is -1 and the value is "".
     */
    public static Map.Entry<Integer, String> sendPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // A null body is sent as an empty request. ISO-8859-1 gives exactly one byte per char,
            // so the byte count equals the string length.
            byte[] data = body == null ? new byte[0] : body.getBytes(Charset.forName("ISO-8859-1"));
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                // The body must be fully written and closed before the response code is read.
                out.close();
            }
            int code = conn.getResponseCode();
            // From status 400 on, the body is on the error stream. That stream can be null, and a
            // null stream gives "".
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : readAll(in);
            return new AbstractMap.SimpleEntry<>(code, text);
        } catch (IOException | RuntimeException e) {
            LogUtil.error("HttpUtils.sendPost", e);
            // Callers tell a network failure from any real HTTP status by the key -1.
            return new AbstractMap.SimpleEntry<>(-1, "");
        } finally {
            if (conn != null) {
                // Runs after both success and failure, so the connection is always released.
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), Charset.forName("UTF-8"));
        } finally {
            in.close();
        }
    }
}
