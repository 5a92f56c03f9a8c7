/*
 * Used as a () -> Unit callback, it sets the shared bet mode to SOURCE_BASED, whatever mode was
 * set before.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.engine.BetCalculationMode

class SetSourceBasedMode(
    private val betMode: MutableState<BetCalculationMode>
) : () -> Unit {
    override fun invoke() {
        betMode.value = BetCalculationMode.SOURCE_BASED
    }
}
