/*
 * Closes the options menu, then opens the bulk-amount dialog by setting both state flags.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun openBulkAmountDialog(
    showOptionsMenu: MutableState<Boolean>,
    showBulkAmountDialog: MutableState<Boolean>
) {
    showOptionsMenu.value = false
    showBulkAmountDialog.value = true
}
