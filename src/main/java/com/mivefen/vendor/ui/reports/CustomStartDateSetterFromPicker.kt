/*
 * Result callback passed to openDatePicker; stores the returned string as the custom start date.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class CustomStartDateSetterFromPicker(
    private val customStartDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(date: String) {
        customStartDate.value = date
    }
}
