/*
 * Pays a verified ticket from a suspending call: it posts the ticket and device ids with a bearer
 * token, retries once with a refreshed token after HTTP 401, and ends the session if the refresh
 * yields nothing. On success it shows the server message, stores any new vendor balance in both UI
 * state and preferences, requests a new control summary, and marks the displayed verification
 * result as already paid. Failures are written to verifyError, and verifyLoading is set to false
 * on every exit, including the early return after a failed refresh.
 */
package com.mivefen.vendor

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.ControlSummaryResponse
import com.mivefen.vendor.data.api.PayTicketRequest
import com.mivefen.vendor.data.api.VerifyTicketResponse
import com.mivefen.vendor.util.AppLanguage
import org.json.JSONObject

class PayTicketAction(
    private val activity: MainActivity,
    private val ticketId: String,
    private val deviceUuid: String,
    private val isAuthenticated: MutableState<Boolean>,
    private val currentScreen: MutableState<String>,
    private val currentLanguage: MutableState<AppLanguage>,
    private val errorMessage: MutableState<String?>,
    private val balance: MutableState<Double>,
    private val isLoadingControl: MutableState<Boolean>,
    private val controlError: MutableState<String?>,
    private val controlSummary: MutableState<ControlSummaryResponse?>,
    private val verifyResult: MutableState<VerifyTicketResponse?>,
    private val verifyError: MutableState<String?>,
    private val verifyLoading: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            val token = "Bearer ${activity.prefs.accessToken ?: ""}"
            var response = activity.apiService.payTicket(
                token,
                PayTicketRequest(ticketId = ticketId, deviceUuid = deviceUuid)
            )

            // On 401, refresh the token once and retry; without a new token the session ends
            if (response.code() == 401) {
                val refreshed = activity.attemptTokenRefresh()
                if (refreshed == null) {
                    activity.onSessionExpired(isAuthenticated, currentScreen, currentLanguage, errorMessage)
                    return
                }
                response = activity.apiService.payTicket(
                    "Bearer $refreshed",
                    PayTicketRequest(ticketId = ticketId, deviceUuid = deviceUuid)
                )
            }

            // Success needs both a 2xx code and a non-null body; a 2xx response with no body falls
            // to the error branch.
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                Toast.makeText(activity, body.message, Toast.LENGTH_LONG).show()
                // vendor is optional in the response; when it is absent the balance is left
                // unchanged and only the summary refresh runs.
                if (body.vendor != null) {
                    balance.value = body.vendor.newBalance
                    activity.prefs.updateBalance(body.vendor.newBalance)
                }
                MainActivity.fetchControlSummary(activity, isLoadingControl, controlError, isAuthenticated, currentScreen, currentLanguage, errorMessage, controlSummary, balance)
                // copy keeps the other fields of the shown result; if no result is shown,
                // verifyResult stays null.
                verifyResult.value = verifyResult.value?.copy(canBePaid = false, statusKey = "ALREADY_PAID", statusLabel = "TICKET DÉJÀ PAYÉ")
            } else {
                val errBody = response.errorBody()?.string() ?: ""
                // A JSON error body without a message key yields the default French text; a body
                // that does not parse as a JSON object yields the text with the status code, for
                // example 409.
                val errorMsg = try { JSONObject(errBody).optString("message", "Erreur de paiement : solde insuffisant ou ticket déjà payé.") } catch (e: Exception) { "Erreur de paiement (HTTP ${response.code()})" }
                verifyError.value = errorMsg
            }
        } catch (e: Exception) {
            // Network and parsing exceptions become a message, with a fixed fallback when the
            // exception has no localized message.
            verifyError.value = "Erreur : ${e.localizedMessage ?: "Impossible de finaliser le paiement"}"
        } finally {
            verifyLoading.value = false
        }
    }
}
