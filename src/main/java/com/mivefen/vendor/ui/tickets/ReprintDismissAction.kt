/*
 * Dismisses the reprint prompt by setting the shared reprint-target state to null, which has the
 * same effect as ReprintClearAction.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

class ReprintDismissAction(
    private val reprintTicketTarget: MutableState<VendorTicketItem?>
) : () -> Unit {
    override fun invoke() {
        reprintTicketTarget.value = null
    }
}
