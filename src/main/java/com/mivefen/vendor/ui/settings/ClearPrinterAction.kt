/*
 * Click handler that forgets the stored preferred printer, resets the shown name, closes the
 * picker and toasts a confirmation.
 */
package com.mivefen.vendor.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.util.ThermalPrinterService

internal class ClearPrinterAction(
    private val context: Context,
    private val isHt: Boolean,
    private val preferredPrinterName: MutableState<String>,
    private val showPrinterPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        ThermalPrinterService.clearPreferredPrinter(context)
        // Display text rather than an empty string, so the settings screen reads as no printer
        // chosen in either language.
        preferredPrinterName.value = if (isHt) "Okenn enprimant chwazi" else "Aucune imprimante choisie"
        showPrinterPicker.value = false
        Toast.makeText(context, if (isHt) "Enprimant retire" else "Imprimante désassociée", Toast.LENGTH_SHORT).show()
    }
}
