/*
 * A no-argument callback that empties the shared ticket query state, so anything reading it sees a
 * blank query.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.runtime.MutableState

private class ClearTicketQueryAction(
    private val ticketQuery: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        ticketQuery.value = ""
    }
}
