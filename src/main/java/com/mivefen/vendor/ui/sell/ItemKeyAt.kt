/*
 * Maps a list index to the key of the item there.
 */
package com.mivefen.vendor.ui.sell

private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? = key(items[idx])
}
