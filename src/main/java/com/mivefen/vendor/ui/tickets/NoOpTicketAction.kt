/*
 * Shared callback that takes a ticket and ignores it, for optional hooks.
 */
package com.mivefen.vendor.ui.tickets

import com.mivefen.vendor.data.api.VendorTicketItem

object NoOpTicketAction : (VendorTicketItem) -> Unit {
    override fun invoke(ticket: VendorTicketItem) {}
}
