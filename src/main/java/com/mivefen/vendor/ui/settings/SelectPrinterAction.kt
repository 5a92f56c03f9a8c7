/*
 * Click handler for a chosen device: stores it as the preferred printer, shows its name, closes
 * the picker and toasts the choice.
 */
package com.mivefen.vendor.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.util.ThermalPrinterService

internal class SelectPrinterAction(
    private val context: Context,
    private val devAddress: String,
    private val devName: String,
    private val isHt: Boolean,
    private val preferredPrinterName: MutableState<String>,
    private val showPrinterPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Address and name are saved together, but only the name goes into the screen state.
        ThermalPrinterService.setPreferredPrinter(context, devAddress, devName)
        preferredPrinterName.value = devName
        showPrinterPicker.value = false
        Toast.makeText(context, if (isHt) "Enprimant $devName chwazi !" else "Imprimante $devName sélectionnée !", Toast.LENGTH_SHORT).show()
    }
}
