/*
 * Applies a custom date-range filter and closes the range dialog.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class CustomDateFilterAction(
    private val onFilterChange: (String, String, String, String?) -> Unit,
    private val showDateRangeDialog: MutableState<Boolean>,
    private val customStartDate: MutableState<String>,
    private val customEndDate: MutableState<String>
) : () -> Unit {
    /**
     * After hiding the dialog, passes "custom" with trimmed start and end dates and null as the
     * last argument.
     */
    override fun invoke() { showDateRangeDialog.value = false; onFilterChange("custom", customStartDate.value.trim(), customEndDate.value.trim(), null) }
}
