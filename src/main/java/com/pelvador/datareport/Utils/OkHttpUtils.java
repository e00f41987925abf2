package com.pelvador.datareport.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client the data report sends its collection requests with.
 */
public class OkHttpUtils {

    private static OkHttpClient okHttpClient;

    /**
     * Built on the first call. synchronized makes concurrent first calls share one client, with 10
     * s connect and read timeouts.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
