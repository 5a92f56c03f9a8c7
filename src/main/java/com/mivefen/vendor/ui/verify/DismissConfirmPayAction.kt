/*
 * A dismiss callback for the pay-confirmation dialog that only clears the shared visibility flag
 * and makes no payment call.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.runtime.MutableState

private class DismissConfirmPayAction(
    private val showConfirmPayDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmPayDialog.value = false
    }
}
