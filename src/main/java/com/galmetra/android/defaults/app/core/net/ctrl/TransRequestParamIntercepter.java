package com.galmetra.android.defaults.app.core.net.ctrl;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Sends a request to the current AppEnvConstants.host: a service built before the host changed
 * (corp host from checkCustomCorp, env switch) keeps its path and query but goes to the new host.
 */
public class TransRequestParamIntercepter {

    public Request intercept(Request originalRequest) {
        // An empty or malformed host makes parse return null, and the request then goes out
        // unchanged.
        HttpUrl current = HttpUrl.parse("http://" + AppEnvConstants.host + "/");
        if (current == null) {
            return originalRequest;
        }
        HttpUrl url = originalRequest.url();
        // The scheme is not compared, so an https request to the current host and port stays
        // https.
        if (url.host().equals(current.host()) && url.port() == current.port()) {
            return originalRequest;
        }
        // Path, query and fragment are kept; the scheme becomes http, since current is always
        // built with http.
        HttpUrl moved = url.newBuilder()
                .scheme(current.scheme())
                .host(current.host())
                .port(current.port())
                .build();
        return originalRequest.newBuilder().url(moved).build();
    }
}
