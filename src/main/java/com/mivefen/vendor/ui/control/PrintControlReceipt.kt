/*
 * Sends report text to the thermal printer and passes a PrintFinishedCallback, which clears
 * isPrintingControl and shows a toast when printing finishes.
 */
package com.mivefen.vendor.ui.control

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.util.ThermalPrinterService

suspend fun printControlReceipt(
    context: Context,
    printMsg: String,
    isPrintingControl: MutableState<Boolean>
) {
    ThermalPrinterService.printReportReceipt(
        context,
        printMsg,
        PrintFinishedCallback(context, isPrintingControl)
    )
}
