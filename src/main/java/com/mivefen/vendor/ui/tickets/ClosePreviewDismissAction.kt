/*
 * Closes the ticket preview on dismissal by resetting the shared preview-ticket state to null, as
 * ClosePreviewAction does.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

class ClosePreviewDismissAction(
    private val selectedTicketForPreview: MutableState<VendorTicketItem?>
) : () -> Unit { override fun invoke() { selectedTicketForPreview.value = null } }
