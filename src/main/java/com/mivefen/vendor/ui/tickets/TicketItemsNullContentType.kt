/*
 * Content-type function that returns null for any item it receives.
 */
package com.mivefen.vendor.ui.tickets

internal class TicketItemsNullContentType : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        return null
    }
}
