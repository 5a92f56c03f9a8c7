/*
 * Looks up a ticket by its trimmed query, then writes either the response into verifyResult or a
 * message into verifyError. A 401 reply leads to one token refresh and a single retry, or to
 * session expiry if the refresh yields no token. The finally block clears the loading flag on
 * every path.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.VerifyTicketRequest
import com.mivefen.vendor.data.api.VerifyTicketResponse
import com.mivefen.vendor.util.AppLanguage

internal suspend fun verifyTicket(
    activity: MainActivity,
    query: String,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    currentLanguage: MutableState<AppLanguage>,
    errorMessage: MutableState<String?>,
    verifyResult: MutableState<VerifyTicketResponse?>,
    verifyError: MutableState<String?>,
    verifyLoading: MutableState<Boolean>
) {
    try {
        // With no stored token the request still goes out with an empty bearer value, and a 401
        // reply then leads into the refresh branch below.
        val token = activity.prefs.getAccessToken() ?: ""
        // The retry reuses this same request object, so the query is trimmed only once.
        val request = VerifyTicketRequest(query.trim())
        val response = activity.apiService.verifyTicket("Bearer $token", request)
        // On 401, retry once with a refreshed token; expire the session if the refresh fails
        if (response.code() == 401) {
            val newToken = activity.attemptTokenRefresh()
            if (newToken != null) {
                val retryResponse = activity.apiService.verifyTicket("Bearer $newToken", request)
                // A successful status with a null body is treated like a failed reply.
                if (retryResponse.isSuccessful && retryResponse.body() != null) {
                    verifyResult.value = retryResponse.body()
                } else {
                    verifyError.value = "Ticket introuvable ou invalide"
                }
            } else {
                activity.onSessionExpired(isAuthenticated, currentScreen, currentLanguage, errorMessage)
            }
        } else if (response.isSuccessful && response.body() != null) {
            verifyResult.value = response.body()
        } else {
            verifyError.value = "Ticket introuvable ou invalide"
        }
    } catch (e: Exception) {
        // Any exception from the calls above, including one thrown during the token refresh, ends
        // here, and its localized message is shown when there is one.
        verifyError.value = "Erreur de connexion : ${e.localizedMessage ?: "Vérification impossible"}"
    } finally {
        // This runs after success, error reply, session expiry or exception alike, so the loading
        // indicator is switched off in each case.
        verifyLoading.value = false
    }
}
