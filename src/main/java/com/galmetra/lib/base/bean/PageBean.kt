/*
 * Holds a page number and size, defaulting to page 1 of 10.
 */
package com.galmetra.lib.base.bean

data class PageBean(
    var pageNo: Int = PAGE_NO_DEFAULT,
    var pageSize: Int = PAGE_SIZE_DEFAULT
) {
    companion object {
        const val PAGE_NO_DEFAULT = 1
        const val PAGE_SIZE_DEFAULT = 10
    }

    /**
     * Reads the current values on each call.
     */
    fun toMap(): Map<String, Int> = mapOf(
        Pair("pageNo", pageNo),
        Pair("pageSize", pageSize)
    )
}
