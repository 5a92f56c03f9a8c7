/*
 * Closes the ticket preview by resetting the shared preview-ticket state to null.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

class ClosePreviewAction(
    private val selectedTicketForPreview: MutableState<VendorTicketItem?>
) : () -> Unit { override fun invoke() { selectedTicketForPreview.value = null } }
