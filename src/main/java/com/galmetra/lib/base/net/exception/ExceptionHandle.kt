/*
 * Maps a Throwable to a user-facing message and records a category code in the singleton's mutable
 * errorCode and errorMsg. Every call overwrites both, so readers see only the most recently
 * handled error.
 */
package com.galmetra.lib.base.net.exception

import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandle {

    const val TAG = "NET_Exception"

    /**
     * Codes are -3 for network, -2 for parsing, -4 for ApiException and -1 for anything else; -1
     * is also the starting value.
     */
    var errorCode = -1
    var errorMsg = "请求失败，请稍后重试"

    fun handleMessage(e: Throwable): String {
        e.printStackTrace()
        when (e) {
            is NetworkException,
            is SocketTimeoutException,
            is ConnectException,
            is UnknownHostException -> {
                Logger.t(TAG).e("--- 网络连接异常 ---\ne.message = ${e.message}")
                errorMsg = "网络连接异常"
                errorCode = -3
            }
            is JsonParseException,
            is JSONException,
            is ParseException -> {
                Logger.t(TAG).e("--- 数据解析异常 ---\ne.message = ${e.message}")
                errorMsg = "数据解析异常"
                errorCode = -2
            }
            is ApiException -> {
                // An ApiException keeps its own message; a null message becomes the text "null".
                errorMsg = e.message.toString()
                errorCode = -4
            }
            else -> {
                Logger.t(TAG).e("--- 未知错误 ---\ne.message = ${e.message}")
                errorMsg = "未知错误"
                errorCode = -1
                // HttpException falls into this branch; a 403 returns an empty message while the
                // code stays -1.
                if (e is HttpException) {
                    if (e.code() == 403) {
                        errorMsg = ""
                    }
                }
            }
        }
        return errorMsg
    }
}
