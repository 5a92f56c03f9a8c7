/*
 * Click handler for a ten-pairs quick-amount chip that writes its preset amount into the shared
 * input state.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class TenPairsQuickAmountClick(
    private val quickAmt: String,
    private val tenPairsAmountInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
                                            tenPairsAmountInput.value = quickAmt
    }
}
