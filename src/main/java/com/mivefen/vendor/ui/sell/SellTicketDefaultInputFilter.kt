package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketDefaultInputFilter(
    private val tempDefaultInput: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        // Keep digits only, at most six of them
        val numeric = input.filter { it.isDigit() }
        // Example: "12a3 456789" becomes "123456789", then "123456". Input with no digits becomes
        // an empty string.
        tempDefaultInput.value = numeric.take(6)
    }
}
