package com.mivefen.vendor.ui.reports

/**
 * Ignores its argument and always returns null, whatever item it receives.
 */
internal object ItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
