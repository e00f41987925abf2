package com.galmetra.lib.base.net.exception

/** The request could not reach the server. */
class NetworkException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
