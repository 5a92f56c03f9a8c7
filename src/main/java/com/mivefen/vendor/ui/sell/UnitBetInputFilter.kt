/*
 * Text-change callback that writes the input into shared state, keeping only digits and dots, so
 * "1a2.5 " becomes "12.5".
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class UnitBetInputFilter(private val unitBetInput: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(input: String) {
        unitBetInput.value = input.filter { c ->
            c.isDigit() || c == '.'
        }
    }
}
