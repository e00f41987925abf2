/*
 * Posts a request to the live service and turns its reply into one callback. post() builds a form
 * from the given fields, sends it asynchronously through the shared OkHttp client, parses the body
 * as JSON and compares its code with SUCCESS. Every answer that reaches the caller goes through
 * the MAIN handler, whether it comes from the missing-URL check, a network failure or a parsed
 * reply. Errors found before or outside the JSON parse are reported as ERROR_NETWORK.
 */
package com.pelvador.business.data.source.remote;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.business.PelvadorSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the live service (PelvadorSDK's server URL) and reads its reply
 * {code, msg, result}; code 1001 is success. The answer comes back on the main thread.
 */
public class LiveServiceClient {

    public static final int SUCCESS = 1001;
    /** No reply (no server URL, network failure or a reply that is not JSON). */
    public static final int ERROR_NETWORK = -1;

    /**
     * onResult receives the reply's raw "result" value, which may be a JSONObject, a JSONArray, a
     * plain value or null when the field is missing.
     */
    public interface ResultCallback {
        void onResult(Object result);

        void onError(int errorCode, String reason);
    }

    /**
     * One client with 15-second connect and read timeouts is shared by every post.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String path, Map<String, String> params, final ResultCallback callback) {
        String base = PelvadorSDK.getServerUrl();
        // Both null and "" fail without sending anything, and the error is still posted to the
        // main thread, like every other answer.
        if (base == null || base.isEmpty()) {
            deliverError(callback, ERROR_NETWORK, "live service not configured");
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of the form, so the server sees no field at all rather than
            // the text "null".
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        // Base and path are joined with no separator, so the base URL's own trailing slash is what
        // divides them.
        Request request = new Request.Builder().url(base + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread; String.valueOf turns a null exception message into
                // "null".
                deliverError(callback, ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    // A JSON reply without "code" is reported as ERROR_NETWORK, and optString
                    // gives "" for a missing "msg".
                    final int code = json.optInt("code", ERROR_NETWORK);
                    final String msg = json.optString("msg");
                    final Object result = json.opt("result");
                    // The values are read on the OkHttp thread and captured as finals for the
                    // runnable on the main thread.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == SUCCESS) {
                                callback.onResult(result);
                            } else {
                                callback.onError(code, msg);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // An empty or non-JSON body, such as an HTML error page, is reported with the
                    // HTTP status, e.g. "HTTP 502".
                    deliverError(callback, ERROR_NETWORK, "HTTP " + response.code());
                }
            }
        });
    }

    /**
     * Errors are posted to the main thread, the same as successful results.
     */
    private static void deliverError(final ResultCallback callback, final int code, final String reason) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, reason);
            }
        });
    }
}
