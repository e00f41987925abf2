/*
 * Adds shared headers to a request: language, session id, timestamp, signature and version under a
 * dash prefix, plus user agent and channel, then those first five again under an underscore
 * prefix. The signature is a Base64 HMAC-SHA1 of a module, method and time string, keyed by the
 * secret key. intercept only rewrites the request; RewritingRequestInterceptor calls it inside the
 * OkHttp chain.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import com.blankj.utilcode.util.EncodeUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 给请求添加公共参数
 */

public class CommonParamsInterceptor {
    public Request intercept(Request originalRequest) {
        HttpUrl originalHttpUrl = originalRequest.url();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // Any exception is logged and swallowed, so the request still goes out with whatever
        // headers were added before the failure.
        try {
            //优先添加SID、TIME、SIGN到header
            requestBuilder.addHeader("-local", TbcSharedpreferences
                    .get("languageCookie", "zh_CN"));
            requestBuilder.addHeader("-SID", MainApplication.getSessionId());
            // One timestamp feeds both the TIME headers and the signed text, so the receiver can
            // rebuild the same string.
            String time = String.valueOf(new Date().getTime());
            requestBuilder.addHeader("-TIME", time);
            requestBuilder.addHeader("-SIGN", HmacSHA1Encrypt(getSignText(originalHttpUrl, time), MainApplication.getSecretKey()));
            requestBuilder.addHeader("-version", AppInfoUtil.getVersionName());
            requestBuilder.addHeader("User-Agent", AppInfoUtil.getUserAgent());
            requestBuilder.addHeader("channel", "release");
            //同样的参数再以下划线前缀的header添加一遍
            requestBuilder.addHeader("_local", TbcSharedpreferences
                    .get("languageCookie", "zh_CN"));
            requestBuilder.addHeader("_SID", MainApplication.getSessionId());
            requestBuilder.addHeader("_TIME", time);
            requestBuilder.addHeader("_SIGN", HmacSHA1Encrypt(getSignText(originalHttpUrl, time), MainApplication.getSecretKey()));
            requestBuilder.addHeader("_version", AppInfoUtil.getVersionName());
        } catch (Exception e) {
            LogUtil.error("CommonParamsInterceptor", e);
        }
        Request newRequest = requestBuilder.build();
        return newRequest;
    }




    /**
     * An empty key gives an empty signature instead of an exception, so the SIGN headers are then
     * sent blank.
     */
    public static String HmacSHA1Encrypt(String encryptText, String encryptKey)
            throws Exception {
        //对于签名因secret key为空，不进行加密
        if(StringUtils.isEmpty(encryptKey)){
            return "";
        }
        byte[] data = encryptKey.getBytes("UTF-8");

        //根据给定的字节数组构造一个密钥,第二个参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, "HmacSHA1");

        //生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance("HmacSHA1");

        //用给定密钥初始化 Mac 对象
        mac.init(secretKey);
        byte[] text = encryptText.getBytes("UTF-8");

        //完成 Mac 操作
        return EncodeUtils.base64Encode2String(mac.doFinal(text));
    }

    private String getSignText(HttpUrl originalHttpUrl, String time) {
        StringBuilder sb = new StringBuilder();
        List<String> pathSegments = originalHttpUrl.pathSegments();
        String methodValue = "";
        String moduleValue = "";
        // The last two path segments become module and method: path a/b/c at time 5 gives
        // module=b&method=c&time=5. With fewer than two segments both stay empty, giving
        // module=&method=&time=5.
        if (pathSegments != null && pathSegments.size() > 1) {
            methodValue = pathSegments.get(pathSegments.size() - 1);
            moduleValue = pathSegments.get(pathSegments.size() - 2);
        }
        sb.append("module=").append(moduleValue).append("&").append("method=").append(methodValue)
                .append("&").append("time=").append(time);
        return sb.toString();
    }

}
