/*
 * Calls openDatePicker with the current start date and a setter that writes the picker's result
 * back to that state.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class StartDatePickerOpener(
    private val openDatePicker: (String, (String) -> Unit) -> Unit,
    private val customStartDate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        openDatePicker(
            customStartDate.value,
            CustomStartDateSetterFromPicker(customStartDate),
        )
    }
}
