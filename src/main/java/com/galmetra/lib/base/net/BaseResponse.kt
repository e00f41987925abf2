/*
 * Serializable envelope that pairs a status code and message with a typed payload.
 */
package com.galmetra.lib.base.net

import java.io.Serializable

class BaseResponse<T>(val code: Int, val msg: String, val bizResult: T) : Serializable
