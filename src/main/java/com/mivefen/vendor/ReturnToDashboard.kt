/*
 * When invoked, switches the shared screen state to the dashboard and drops any sell-ticket error.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

class ReturnToDashboard(
    private val currentScreen: MutableState<String>,
    private val sellTicketError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "DASHBOARD"
        sellTicketError.value = null
    }
}
