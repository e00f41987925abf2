package com.galmetra.lib.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    const val PATTERN_DATE = "yyyy-MM-dd"

    /**
     * Today's date in the device's time zone, e.g. "2019-03-05".
     */
    fun getCurrentDate(): String = transferLongToDate(PATTERN_DATE, System.currentTimeMillis())

    /**
     * Formats epoch milliseconds with [pattern]; a null time gives "".
     */
    fun transferLongToDate(pattern: String, millis: Long?): String {
        if (millis == null) return ""
        // A new SimpleDateFormat on each call, since one instance is not thread-safe; the device
        // locale and time zone apply.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }
}
