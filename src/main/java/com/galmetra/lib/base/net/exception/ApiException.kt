package com.galmetra.lib.base.net.exception

/** A reply whose code is not a success; its message is the server's msg, shown to the user as is. */
class ApiException(val code: Int, message: String?) : RuntimeException(message)
