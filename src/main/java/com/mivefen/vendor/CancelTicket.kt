/*
 * Cancels a vendor ticket through the API and reflects the result in shared Compose state. It
 * sends the ticket id with the stored bearer token. On a 401 it refreshes the token once and
 * repeats the request, or hands the session states to onSessionExpired if the refresh gives
 * nothing back. On success it shows the server message, records any new balance and reloads the
 * ticket list through fetchVendorTickets. Failures appear only as toasts.
 */
package com.mivefen.vendor

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.CancelTicketRequest
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.util.AppLanguage
import org.json.JSONObject

suspend fun cancelTicket(
    activity: MainActivity,
    ticketId: String,
    isCancellingTicket: MutableState<Boolean>,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    currentLanguage: MutableState<AppLanguage>,
    errorMessage: MutableState<String?>,
    balance: MutableState<Double>,
    isLoadingTickets: MutableState<Boolean>,
    vendorTickets: MutableState<List<VendorTicketItem>>
) {
    // Set before the try so the finally block clears it on every path, including the early returns
    // for a missing token or an expired session.
    isCancellingTicket.value = true
    try {
        val prefs = activity.prefs
        // With no stored token the function returns without a request or a toast.
        val token = prefs.getAccessToken()
            ?: return
        val response = activity.apiService.cancelTicket(
            "Bearer $token",
            CancelTicketRequest(ticketId)
        )
        // Expired token: refresh once and retry the cancellation
        if (response.code() == 401) {
            val newToken = activity.attemptTokenRefresh()
            if (newToken == null) {
                activity.onSessionExpired(
                    isAuthenticated,
                    currentScreen,
                    currentLanguage,
                    errorMessage
                )
                return
            }
            // Only one retry is made, so a second 401 falls into this response's error branch and
            // is shown as a toast.
            val retryResponse = activity.apiService.cancelTicket(
                "Bearer $newToken",
                CancelTicketRequest(ticketId)
            )
            if (retryResponse.isSuccessful && retryResponse.body() != null) {
                val body = retryResponse.body()!!
                Toast.makeText(activity, body.message, Toast.LENGTH_LONG).show()
                // A null newBalance leaves both the state and the stored balance as they were, and
                // the two are updated together otherwise.
                if (body.newBalance != null) {
                    balance.value = body.newBalance
                    prefs.updateBalance(body.newBalance)
                }
                // Reloads the list with the same shared states so it matches the server after the
                // cancellation.
                fetchVendorTickets(
                    activity,
                    isLoadingTickets,
                    isAuthenticated,
                    currentScreen,
                    currentLanguage,
                    errorMessage,
                    vendorTickets
                )
            } else {
                val errBody = retryResponse.errorBody()?.string() ?: ""
                // The JSON "message" field is used when present, and the default text when it is
                // absent. A body that is not JSON, such as an empty one, throws instead and gives
                // the status form, for example "Erreur lors de l'annulation (HTTP 403)".
                val msg = try {
                    JSONObject(errBody).optString("message", "Erreur lors de l'annulation")
                } catch (e: Exception) {
                    "Erreur lors de l'annulation (HTTP ${retryResponse.code()})"
                }
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }
        } else if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            Toast.makeText(activity, body.message, Toast.LENGTH_LONG).show()
            if (body.newBalance != null) {
                balance.value = body.newBalance
                prefs.updateBalance(body.newBalance)
            }
            fetchVendorTickets(
                activity,
                isLoadingTickets,
                isAuthenticated,
                currentScreen,
                currentLanguage,
                errorMessage,
                vendorTickets
            )
        } else {
            val errBody = response.errorBody()?.string() ?: ""
            val msg = try {
                JSONObject(errBody).optString("message", "Erreur lors de l'annulation")
            } catch (e: Exception) {
                "Erreur lors de l'annulation (HTTP ${response.code()})"
            }
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        // Exceptions from either request or from the list reload end up here as one generic
        // network toast.
        Toast.makeText(
            activity,
            "Erreur réseau : ${e.localizedMessage ?: "Annulation impossible"}",
            Toast.LENGTH_LONG
        ).show()
    } finally {
        isCancellingTicket.value = false
    }
}
