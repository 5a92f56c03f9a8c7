/*
 * Closes the options menu, prefills the ten-pairs amount, then opens the ten-pairs dialog.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun openTenPairsDialog(
    showOptionsMenu: MutableState<Boolean>,
    bulkAmountInput: MutableState<String>,
    defaultAmountValue: MutableState<String>,
    tenPairsAmountInput: MutableState<String>,
    showTenPairsDialog: MutableState<Boolean>
) {
    showOptionsMenu.value = false
    // Prefill with the bulk amount, falling back to the configured default
    tenPairsAmountInput.value =
        if (bulkAmountInput.value.isNotBlank()) bulkAmountInput.value else defaultAmountValue.value
    // Example: bulk "25" gives "25"; bulk "  " is blank, so the default "50" is used.
    showTenPairsDialog.value = true
}
