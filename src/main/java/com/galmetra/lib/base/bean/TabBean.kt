/*
 * Pairs a tab's label with a mutable selected flag, initially false.
 */
package com.galmetra.lib.base.bean

class TabBean(val tabName: String) {
    var isSelected: Boolean = false
}
