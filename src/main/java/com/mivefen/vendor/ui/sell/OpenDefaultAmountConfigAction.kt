/*
 * Closes the options menu, then opens the default-amount configuration dialog by setting both
 * flags.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun openDefaultAmountConfig(
    showOptionsMenu: MutableState<Boolean>,
    showDefaultAmountConfigDialog: MutableState<Boolean>
) {
    showOptionsMenu.value = false
    showDefaultAmountConfigDialog.value = true
}
