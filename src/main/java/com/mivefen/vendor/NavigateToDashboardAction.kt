/*
 * Callable that sets the shared screen state to "DASHBOARD" through MainActivity.setScreen.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

internal class NavigateToDashboardAction(private val currentScreen: MutableState<String>) : () -> Unit {
    override fun invoke() {
        MainActivity.setScreen(currentScreen, "DASHBOARD")
    }
}
