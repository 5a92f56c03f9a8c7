/*
 * Click handler that closes the printer picker by clearing its shared visibility flag.
 */
package com.mivefen.vendor.ui.settings

import androidx.compose.runtime.MutableState

internal class HidePrinterPickerAction(private val showPrinterPicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPrinterPicker.value = false
    }
}
