/*
 * Ends a test print: whatever the outcome, it clears the busy flag and shows the service's message
 * as a long toast, so failures are reported too.
 */
package com.mivefen.vendor.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

// Result callback of ThermalPrinterService.printTestReceipt.
internal class PrintTestCallback(
    private val context: Context,
    private val isPrintingTest: MutableState<Boolean>,
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, msg: String) {
        isPrintingTest.value = false
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
