/*
 * Callback that sets the shared calculation-mode state to UNIT_BET whenever it is invoked. It is
 * private, so only this file can see it.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.engine.BetCalculationMode

private class UnitBetModeSelectorSecondary(private val betMode: MutableState<BetCalculationMode>) :
    () -> Unit {
    override fun invoke() {
        betMode.value = BetCalculationMode.UNIT_BET
    }
}
