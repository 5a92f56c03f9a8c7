/*
 * Clears the held replay ticket by setting the shared state to null when invoked.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.VendorTicketItem

class ClearReplayTicket(
    private val replayTicket: MutableState<VendorTicketItem?>,
) : () -> Unit {
    override fun invoke() {
        replayTicket.value = null
    }
}
