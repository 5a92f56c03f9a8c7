/*
 * Moves the ticket captured at construction from the shared preview state to the reprint target
 * state.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

// Closes the preview and marks its ticket for reprinting.
internal class ReprintPreviewAction(
    private val previewTicket: VendorTicketItem,
    private val selectedTicketForPreview: MutableState<VendorTicketItem?>,
    private val reprintTicketTarget: MutableState<VendorTicketItem?>,
) : () -> Unit {

    override fun invoke() {
        this.selectedTicketForPreview.value = null
        // Uses the captured ticket, since the preview state was just set to null.
        this.reprintTicketTarget.value = this.previewTicket
    }
}
