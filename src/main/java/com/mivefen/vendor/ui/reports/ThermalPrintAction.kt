/*
 * Prints the report text on a thermal printer from a coroutine. A shared flag blocks repeat taps
 * and drives the button spinner. The service callback clears the flag, toasts its message and
 * closes the dialog on success.
 */
package com.mivefen.vendor.ui.reports

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.util.ThermalPrinterService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ThermalPrintAction(
    private val scope: CoroutineScope,
    private val isPrintingThermal: MutableState<Boolean>,
    private val context: Context,
    private val printContentText: MutableState<String>,
    private val showThermalPrintDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag is checked and set on the calling thread before launching, so a second tap
        // during printing is ignored.
        if (isPrintingThermal.value) { return }
        isPrintingThermal.value = true
        scope.launch {
            val capturedText: String = printContentText.value
            ThermalPrinterService.printReportReceipt(context, capturedText) { success: Boolean, msg: String ->
                isPrintingThermal.value = false
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                if (success) { showThermalPrintDialog.value = false }
            }
        }
    }
}
