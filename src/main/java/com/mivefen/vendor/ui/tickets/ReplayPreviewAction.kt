package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

// Closes the preview and hands its ticket to the replay callback.
internal class ReplayPreviewAction(
    private val previewTicket: VendorTicketItem,
    private val onReplayTicket: (VendorTicketItem) -> Unit,
    private val selectedTicketForPreview: MutableState<VendorTicketItem?>,
) : () -> Unit {

    override fun invoke() {
        // The preview is cleared before the callback runs, so the callback sees no ticket
        // selected.
        this.selectedTicketForPreview.value = null
        this.onReplayTicket(this.previewTicket)
    }
}
