/*
 * Click handler that sets the shared bet mode state to DISTRIBUTED_BUDGET each time it is invoked,
 * whatever mode was selected.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.engine.BetCalculationMode

private class SelectDistributedBudgetMode(
    private val betMode: MutableState<BetCalculationMode>
) : Function0<Unit> {
    override fun invoke() {
        betMode.value = BetCalculationMode.DISTRIBUTED_BUDGET
    }
}
