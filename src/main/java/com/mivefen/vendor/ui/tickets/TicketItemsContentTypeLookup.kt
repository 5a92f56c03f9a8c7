/*
 * Adapts a per-ticket content-type function to an index lookup over items; an out-of-range index
 * throws.
 */
package com.mivefen.vendor.ui.tickets

import com.mivefen.vendor.data.api.VendorTicketItem

internal class TicketItemsContentTypeLookup(
    private val contentType: (VendorTicketItem) -> Any?,
    private val items: List<VendorTicketItem>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return this.contentType(items[index])
    }
}
