/*
 * Behaves the same as SetSourceBasedMode: as a () -> Unit callback, it writes SOURCE_BASED into
 * the shared bet mode.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.engine.BetCalculationMode

class SetSourceBasedModeOption(
    private val betMode: MutableState<BetCalculationMode>
) : () -> Unit {
    override fun invoke() {
        betMode.value = BetCalculationMode.SOURCE_BASED
    }
}
