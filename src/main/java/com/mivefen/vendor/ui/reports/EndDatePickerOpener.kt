/*
 * Calls openDatePicker with the current end date and a setter that writes the picker's result back
 * to that state.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class EndDatePickerOpener(
    private val openDatePicker: (String, (String) -> Unit) -> Unit,
    private val customEndDate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        openDatePicker(
            customEndDate.value,
            CustomEndDateSetterFromPicker(customEndDate),
        )
    }
}
