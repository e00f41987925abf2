/*
 * Holds the API base address, which can be reassigned at runtime, and a constant path prefix.
 */
package com.galmetra.lib.base.api

object UrlConstant {

    var BASE_URL = "https://203.0.113.10"
    const val BIZ_OIM = "/biz-oim/"

}
