/*
 * Suspending entry point that starts a test receipt on the printer service, with a callback that
 * resets isPrintingTest and toasts the result.
 */
package com.mivefen.vendor.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.util.ThermalPrinterService

internal suspend fun printTestReceipt(context: Context, isPrintingTest: MutableState<Boolean>) {
    ThermalPrinterService.printTestReceipt(
        context,
        PrintTestCallback(context, isPrintingTest),
    )
}
