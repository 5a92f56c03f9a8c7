/*
 * A callback that opens the pay-confirmation dialog by setting the shared visibility flag to true.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.runtime.MutableState

private class ShowConfirmPayDialogAction(
    private val showConfirmPayDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmPayDialog.value = true
    }
}
