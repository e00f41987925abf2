package com.galmetra.lib.base.net

import com.galmetra.lib.base.net.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/** The code of a successful reply. */
const val SUCCESS_CODE = 1001

/** Unwraps each reply to its bizResult; a reply with another code becomes an ApiException carrying msg. */
fun <T> handleResultTransformer(): ObservableTransformer<BaseResponse<T>, T> =
        ObservableTransformer { upstream ->
            upstream.flatMap { response ->
                if (response.code == SUCCESS_CODE) Observable.just(response.bizResult)
                else Observable.error<T>(ApiException(response.code, response.msg))
            }
        }

/** The User-Agent that every signed request carries: the platform's own agent string. */
fun userAgentValue(): String = System.getProperty("http.agent") ?: "Dalvik/2.1.0 (Linux; U; Android)"
