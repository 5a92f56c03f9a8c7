/*
 * Adapts a per-item content-type function into an index lookup over the given item list.
 */
package com.mivefen.vendor.ui.results

import com.mivefen.vendor.data.api.DrawResultItem

class ItemContentTypeLookup(
    private val contentType: (DrawResultItem) -> Any?,
    private val items: List<DrawResultItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
