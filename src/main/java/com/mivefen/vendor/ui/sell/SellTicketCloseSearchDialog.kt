/*
 * Callback that hides the search-code dialog by setting showSearchCodeDialog to false; repeated
 * calls leave it false.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketCloseSearchDialog(
    private val showSearchCodeDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showSearchCodeDialog.value = false
    }
}
