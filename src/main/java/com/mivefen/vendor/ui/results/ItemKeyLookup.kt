/*
 * Turns a list index into its item's key with the given function; out-of-range indices throw.
 */
package com.mivefen.vendor.ui.results

import com.mivefen.vendor.data.api.DrawResultItem

class ItemKeyLookup(
    private val key: (DrawResultItem) -> Any,
    private val items: List<DrawResultItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
