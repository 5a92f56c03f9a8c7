/*
 * Prints a batch of sold tickets in a coroutine and uses a shared flag to stop a second print from
 * starting while one is running.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.SellTicketResponse
import com.mivefen.vendor.util.ThermalPrinterService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Action « IMPRIMER » : protège le bouton pendant l'impression et l'imprime en coroutine. */
internal class PrintReceiptAction(
    private val scope: CoroutineScope,
    private val isPrintingReceipt: MutableState<Boolean>,
    private val context: Context,
    private val soldTicketResults: List<SellTicketResponse>,
) : () -> Unit {
    override fun invoke() {
        // A tap that arrives while the flag is true does nothing.
        if (isPrintingReceipt.value) return
        // The flag is set before the launch, so a tap that arrives before the coroutine starts is
        // also rejected.
        isPrintingReceipt.value = true
        scope.launch {
            // Each message the printer service reports is shown as a short toast, and the
            // callback's first argument is not used.
            ThermalPrinterService.printTicketBatch(context, soldTicketResults) { _, msg ->
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
            // Clearing the flag after printTicketBatch returns lets the action start again.
            isPrintingReceipt.value = false
        }
    }
}
