/*
 * Moves from the ticket preview to the cancel confirmation: it closes the preview and marks the
 * previewed ticket as the one pending cancellation.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

class PreviewCancelAction(
    private val previewTicket: VendorTicketItem,
    private val selectedTicketForPreview: MutableState<VendorTicketItem?>,
    private val ticketToCancel: MutableState<VendorTicketItem?>
) : () -> Unit {
    override fun invoke() {
        selectedTicketForPreview.value = null; ticketToCancel.value = previewTicket
    }
}
