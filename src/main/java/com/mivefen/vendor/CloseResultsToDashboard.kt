/*
 * A no-argument callback that hides the past-results view and switches the shared screen state
 * back to the dashboard.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

class CloseResultsToDashboard(
    private val isShowingPastResults: MutableState<Boolean>,
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        isShowingPastResults.value = false
        currentScreen.value = "DASHBOARD"
    }
}
