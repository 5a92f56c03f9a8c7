/*
 * Callback object that sets the shared Compose state flag to false, recomposing whatever reads it.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

// Closes the draw picker dialog.
internal class SellTicketDrawPickerDismiss(private val showDrawPicker: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        showDrawPicker.value = false
    }
}
