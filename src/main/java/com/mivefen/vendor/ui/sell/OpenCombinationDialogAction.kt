/*
 * Closes the options menu, then opens the combination dialog by setting both state flags.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun openCombinationDialog(
    showOptionsMenu: MutableState<Boolean>,
    showCombinationDialog: MutableState<Boolean>
) {
    showOptionsMenu.value = false
    showCombinationDialog.value = true
}
