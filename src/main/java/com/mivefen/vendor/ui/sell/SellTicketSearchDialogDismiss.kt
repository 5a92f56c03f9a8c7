/*
 * Callback that closes the search-code dialog by setting showSearchCodeDialog to false, the same
 * effect as SellTicketCloseSearchDialog.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketSearchDialogDismiss(
    private val showSearchCodeDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showSearchCodeDialog.value = false
    }
}
