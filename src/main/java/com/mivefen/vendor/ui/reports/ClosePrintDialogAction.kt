/*
 * Hides the thermal print dialog by clearing its shared visibility state.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.runtime.MutableState

internal class ClosePrintDialogAction(
    private val showThermalPrintDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { showThermalPrintDialog.value = false }
}
