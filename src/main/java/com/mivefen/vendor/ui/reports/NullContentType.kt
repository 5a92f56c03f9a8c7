/*
 * Returns null as the content type for any item passed in.
 */
package com.mivefen.vendor.ui.reports

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
