package com.mivefen.vendor.ui.sell

/**
 * Returns null for every item, so no item gets a content type of its own.
 */
internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
