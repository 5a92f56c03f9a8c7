/*
 * Result callback passed to openDatePicker; stores the returned string as the custom end date.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class CustomEndDateSetterFromPicker(
    private val customEndDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(date: String) {
        customEndDate.value = date
    }
}
