/*
 * A no-argument callback that returns to the dashboard screen and clears the last ticket
 * verification result and error, so the next verification starts empty.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.VerifyTicketResponse

class ClearVerifyResult(
    private val currentScreen: MutableState<String>,
    private val verifyResult: MutableState<VerifyTicketResponse?>,
    private val verifyError: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "DASHBOARD"
        verifyResult.value = null
        verifyError.value = null
    }
}
