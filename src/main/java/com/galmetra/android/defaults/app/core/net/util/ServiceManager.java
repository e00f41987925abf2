/*
 * Creates Retrofit service proxies for the current AppEnvConstants.baseUrl. It caches two Retrofit
 * instances made from one builder: one has an RxJava call adapter and one returns plain Calls.
 * Both public getters go through the synchronized retrofit(boolean), which rebuilds the pair
 * whenever the base url differs from the one it was built for. The OkHttpClient is created once
 * and reused across rebuilds. Retrofit asks the converter factories in the order they were added,
 * so the JSON query converter decides string conversions before Gson is tried.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.ctrl.RewritingRequestInterceptor;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services of the old stack on AppEnvConstants.baseUrl, with the signing and
 * rewriting interceptor. Objects passed as query values go as JSON.
 */
public class ServiceManager {

    /**
     * Shared by the query converter and the body converter, so both turn an object into the same
     * JSON.
     */
    private static final Gson GSON = new Gson();

    /**
     * Created on the first build and kept when the base url changes, so the interceptor and
     * connection settings carry over to the rebuilt Retrofit pair.
     */
    private static OkHttpClient client;
    private static Retrofit rxRetrofit;
    private static Retrofit callRetrofit;
    /**
     * Null until the first build, and baseUrl.equals(null) is false, so the first call always
     * builds.
     */
    private static String builtFor;

    /** A service whose methods return rx.Observable. */
    public static <T> T getService(Class<T> service) {
        return retrofit(true).create(service);
    }

    /** A service whose methods return retrofit2.Call, for callers that execute synchronously. */
    public static <T> T getCallService(Class<T> service) {
        return retrofit(false).create(service);
    }

    /**
     * Synchronized so that concurrent first calls, or a call during a url switch, build the pair
     * once and never read rxRetrofit and callRetrofit from different builds.
     */
    private static synchronized Retrofit retrofit(boolean rx) {
        String baseUrl = AppEnvConstants.baseUrl;
        if (!baseUrl.equals(builtFor)) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new RewritingRequestInterceptor())
                        .build();
            }
            Retrofit.Builder base = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new JsonQueryConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(GSON));
            // addCallAdapterFactory changes this same builder, so callRetrofit has to be built
            // before the Rx adapter is added, or it would carry that adapter too.
            callRetrofit = base.build();
            rxRetrofit = base.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
            builtFor = baseUrl;
        }
        return rx ? rxRetrofit : callRetrofit;
    }

    /** Query and form values that are not strings, numbers, booleans or enums are sent as JSON. */
    private static class JsonQueryConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only raw classes are checked here. A parameterized type such as List<String> is not
            // a Class, so it goes to JSON: the value ["a","b"] is sent as the text ["a","b"].
            if (type instanceof Class) {
                Class<?> c = (Class<?>) type;
                if (c.isPrimitive() || c.isEnum() || CharSequence.class.isAssignableFrom(c)
                        || Number.class.isAssignableFrom(c) || c == Boolean.class || c == Character.class) {
                    // Null hands the value on to later factories and finally to Retrofit's
                    // toString conversion. Without this, the String abc would go through GSON and
                    // be sent with its JSON quotes as "abc".
                    return null;
                }
            }
            return new Converter<Object, String>() {
                @Override
                public String convert(Object value) {
                    return GSON.toJson(value);
                }
            };
        }
    }
}
