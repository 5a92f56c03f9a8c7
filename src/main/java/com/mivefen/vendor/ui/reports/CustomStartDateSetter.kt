/*
 * Writes any date string it receives, unchanged, into the custom start date state.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class CustomStartDateSetter(
    private val customStartDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(date: String) {
        customStartDate.value = date
    }
}
