/*
 * Writes any date string it receives, unchanged, into the custom end date state.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class CustomEndDateSetter(
    private val customEndDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(date: String) {
        customEndDate.value = date
    }
}
