/*
 * Clears the shared reprint-target state, so no ticket stays marked for reprinting.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

class ReprintClearAction(
    private val reprintTicketTarget: MutableState<VendorTicketItem?>
) : () -> Unit { override fun invoke() { reprintTicketTarget.value = null } }
