/*
 * Marks the captured ticket as the one to preview by writing it into the shared preview state.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

class SelectPreviewTicketAction(
    private val ticket: VendorTicketItem,
    private val selectedTicketForPreview: MutableState<VendorTicketItem?>
) : () -> Unit {
    override fun invoke() {
        selectedTicketForPreview.value = ticket
    }
}
