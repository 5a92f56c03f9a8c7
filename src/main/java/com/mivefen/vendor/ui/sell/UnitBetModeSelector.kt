/*
 * No-argument callback that sets the shared calculation-mode state to UNIT_BET on every call;
 * calling it again changes nothing.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.engine.BetCalculationMode

internal class UnitBetModeSelector(private val betMode: MutableState<BetCalculationMode>) :
    () -> Unit {
    override fun invoke() {
        betMode.value = BetCalculationMode.UNIT_BET
    }
}
