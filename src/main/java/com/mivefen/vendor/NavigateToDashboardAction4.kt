package com.mivefen.vendor

import androidx.compose.runtime.MutableState

internal class NavigateToDashboardAction4(private val currentScreen: MutableState<String>) : () -> Unit {
    /**
     * Same dashboard jump, kept as its own callback instance.
     */
    override fun invoke() {
        MainActivity.setScreen(currentScreen, "DASHBOARD")
    }
}
