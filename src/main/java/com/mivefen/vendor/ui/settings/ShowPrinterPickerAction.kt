/*
 * Click handler that opens the printer picker by setting its shared visibility flag to true.
 */
package com.mivefen.vendor.ui.settings

import androidx.compose.runtime.MutableState

internal class ShowPrinterPickerAction(private val showPrinterPicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPrinterPicker.value = true
    }
}
