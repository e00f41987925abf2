/*
 * Gives callers a transformer that turns BaseResponse<T> streams into T streams.
 */
package com.galmetra.lib.base.net

import io.reactivex.ObservableTransformer

object ResponseUtils {
    fun <T> handleResult(): ObservableTransformer<BaseResponse<T>, T> {
        return handleResultTransformer()
    }
}
