/*
 * The confirm callback for the pay dialog. It first closes the dialog by clearing the shared flag,
 * then passes the verified response's ticketId to onPayClick.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.VerifyTicketResponse

private class ConfirmPayAction(
    private val onPayClick: (String) -> Unit,
    private val verificationResult: VerifyTicketResponse,
    private val showConfirmPayDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmPayDialog.value = false
        onPayClick(verificationResult.ticketId)
    }
}
