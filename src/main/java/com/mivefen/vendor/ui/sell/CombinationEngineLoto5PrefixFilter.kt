/*
 * Input handler that keeps the Loto 5 prefix field to at most one digit.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

class CombinationEngineLoto5PrefixFilter(
    private val loto5PrefixInput: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(input: String) {
        // Non-digits are dropped before truncating, so "a7b9" stores "7", and "x" or "" stores "".
        loto5PrefixInput.value = input.filter { it.isDigit() }.take(1)
    }
}
