/*
 * A callback taking a chosen ticket: it stores it as the ticket to replay, switches to the
 * sell-ticket screen, and asks MainActivity to load the open draws into the shared list.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.OpenDrawItem
import com.mivefen.vendor.data.api.VendorTicketItem

class ReplayTicketSelected(
    private val replayTicket: MutableState<VendorTicketItem?>,
    private val currentScreen: MutableState<String>,
    private val activity: MainActivity,
    private val isLoadingDraws: MutableState<Boolean>,
    private val openDraws: MutableState<List<OpenDrawItem>>
) : (VendorTicketItem) -> Unit {
    override fun invoke(ticket: VendorTicketItem) {
        replayTicket.value = ticket
        currentScreen.value = "SELL_TICKET"
        MainActivity.fetchOpenDraws(activity, isLoadingDraws, openDraws)
    }
}
