/*
 * Callback that sets showDefaultAmountConfigDialog to false, closing that dialog, and changes
 * nothing else.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

internal class SellTicketDefaultAmountDismiss(
    private val showDefaultAmountConfigDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showDefaultAmountConfigDialog.value = false
    }
}
