/*
 * Starts a reprint of one ticket: it clears the shared reprint-target state, then prints on the
 * given coroutine scope and shows the result message in a long toast.
 */
package com.mivefen.vendor.ui.tickets

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.util.ThermalPrinterService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReprintTicketAction(
    private val reprintTicket: VendorTicketItem,
    private val scope: CoroutineScope,
    private val reprintTicketTarget: MutableState<VendorTicketItem?>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // This is cleared first, so the prompt closes before printing starts.
        reprintTicketTarget.value = null
        // The toast shows the message whether or not printing succeeded, because the success flag
        // is not checked.
        scope.launch { ThermalPrinterService.printTicket(context, reprintTicket) { success, msg -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show() } }
    }
}
