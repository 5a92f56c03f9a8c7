/*
 * Confirms cancelling one ticket: it clears the shared pending-cancel state, then passes that
 * ticket's id to the callback.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

class CancelTicketAction(
    private val targetTicket: VendorTicketItem,
    private val onCancelTicket: (String) -> Unit,
    private val ticketToCancel: MutableState<VendorTicketItem?>
) : () -> Unit {
    override fun invoke() {
        // Cleared before the callback runs, so the prompt closes even if the callback throws.
        ticketToCancel.value = null
        onCancelTicket(targetTicket.id)
    }
}
