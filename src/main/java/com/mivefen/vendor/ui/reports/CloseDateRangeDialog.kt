/*
 * No-argument callback that sets the shared date range dialog flag to false.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class CloseDateRangeDialog(
    private val showDateRangeDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDateRangeDialog.value = false
    }
}
