/*
 * Keeps only digits of typed ten-pairs amount text, capped at six characters; for example "1,2a50"
 * becomes "1250".
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class TenPairsAmountFilter(
    private val tenPairsAmountInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(input: String) {
                    tenPairsAmountInput.value = input.filter { c -> c.isDigit() }.take(6)
    }
}
