/*
 * Change handler that writes input to the budget state, keeping only digits and dots, so "1,5a"
 * becomes "15".
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

private class DigitsOnlyInput(
    private val distributedBudgetInput: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        distributedBudgetInput.value = input.filter { c -> c.isDigit() || c == '.' }
    }
}
