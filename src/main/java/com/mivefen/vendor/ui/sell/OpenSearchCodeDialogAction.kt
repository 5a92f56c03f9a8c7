/*
 * Closes the options menu, resets the search-code error so no old message shows, then opens the
 * dialog.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal fun openSearchCodeDialog(
    showOptionsMenu: MutableState<Boolean>,
    searchCodeError: MutableState<String?>,
    showSearchCodeDialog: MutableState<Boolean>
) {
    showOptionsMenu.value = false
    searchCodeError.value = null
    showSearchCodeDialog.value = true
}
