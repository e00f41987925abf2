/*
 * Adds locale, session, timestamp, signature, version, user agent and channel headers to an
 * outgoing OkHttp request, most of them sent twice under "-" and "_" prefixed names. intercept
 * reads its values from TbcSPUtils preferences and takes one timestamp. It signs getSignText's
 * string, built from the URL's last two path segments and that timestamp, with doHMACSHA1Encrypt
 * using the stored key.
 */
package com.galmetra.lib.base.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.StringUtils
import com.orhanobut.logger.Logger
import com.galmetra.lib.base.utils.TbcSPUtils
import java.nio.charset.Charset
import java.util.Date
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl
import okhttp3.Request

object InterceptorUtils {

    /**
     * Builds a new request instead of changing the original; addHeader appends, so a header of the
     * same name that already exists is kept alongside it.
     */
    fun intercept(request: Request): Request {
        val url = request.url()
        val builder = request.newBuilder()
        try {
            with(builder) {
                addHeader("-local", TbcSPUtils.getSP().getString("languageCookie", "zh_CN"))
                addHeader("-SID", TbcSPUtils.getSP().getString("SESSIONID", ""))
                // One epoch-millisecond timestamp feeds both TIME headers and both signatures, so
                // all of them carry the same value.
                val time = "${Date().time}"
                addHeader("-TIME", time)
                addHeader("-SIGN", doHMACSHA1Encrypt(getSignText(url,time), TbcSPUtils.getSP().getString("SECRETKEY", "")))
                addHeader("-version", AppUtils.getAppVersionName())
                addHeader("User-Agent", userAgent)
                addHeader("channel", "release")
                addHeader("_local", TbcSPUtils.getSP().getString("languageCookie", "zh_CN"))
                addHeader("_SID", TbcSPUtils.getSP().getString("SESSIONID", ""))
                addHeader("_TIME", time)
                addHeader("_SIGN", doHMACSHA1Encrypt(getSignText(url,time), TbcSPUtils.getSP().getString("SECRETKEY", "")))
                addHeader("_version", AppUtils.getAppVersionName())
            }
        } catch (e: Exception) {
            // A failure stops header adding partway through; headers added before it remain and
            // the request is still built.
            Logger.e("Interceptor", "QueryParameter:\n$e")
        }
        return builder.build()
    }

    @Throws(Exception::class)
    private fun doHMACSHA1Encrypt(encryptText: String, encryptKey: String): String {
        // With no stored key this returns an empty signature and never reaches Mac.
        if (StringUtils.isEmpty(encryptKey)) {
            return ""
        }
        val secretKeySpec = SecretKeySpec(encryptKey.toByteArray(Charset.forName("UTF-8")), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(secretKeySpec)
        return EncodeUtils.base64Encode2String(mac.doFinal(encryptText.toByteArray(Charset.forName("UTF-8"))))
    }

    private fun getSignText(httpUrl: HttpUrl, time: String): String {
        var module = ""
        var method = ""
        val pathSegments = httpUrl.pathSegments()
        // With fewer than two segments, module and method stay empty; /a/b/c at time 1700000000000
        // gives module=b&method=c&time=1700000000000.
        if (pathSegments.size > 1) {
            method = pathSegments[pathSegments.size - 1]
            module = pathSegments[pathSegments.size - 2]
        }
        return String.format("module=%s&method=%s&time=%s", module, method, time)
    }

    /**
     * Computed on first use, then reused for every request.
     */
    private val userAgent by lazy { userAgentValue() }
}
