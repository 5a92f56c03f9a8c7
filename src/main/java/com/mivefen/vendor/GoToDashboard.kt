/*
 * A no-argument callback that sets the shared screen state to the dashboard.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

class GoToDashboard(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "DASHBOARD"
    }
}
