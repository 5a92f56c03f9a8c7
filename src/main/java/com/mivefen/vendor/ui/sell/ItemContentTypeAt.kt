/*
 * Maps a list index to the content type of the item stored there.
 */
package com.mivefen.vendor.ui.sell

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
