/*
 * A callback for choosing a listed ticket. It copies the ticket's number into the shared query
 * state, then asks onVerifyClick to verify that same number.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.VendorTicketItem

private class VerifyTicketAction(
    private val winTicket: VendorTicketItem,
    private val onVerifyClick: (String) -> Unit,
    private val ticketQuery: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        ticketQuery.value = winTicket.ticketNumber
        onVerifyClick(winTicket.ticketNumber)
    }
}
