/*
 * Input handler that keeps the Loto 3 prefix field to at most one digit.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

class CombinationEngineLoto3PrefixFilter(
    private val loto3PrefixInput: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(input: String) {
        // Non-digits are dropped before truncating, so "a7b9" stores "7", and "x" or "" stores "".
        loto3PrefixInput.value = input.filter { it.isDigit() }.take(1)
    }
}
