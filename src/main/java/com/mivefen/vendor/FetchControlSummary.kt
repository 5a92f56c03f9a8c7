/*
 * Loads the vendor's control summary with the stored access token. A 401 triggers one token
 * refresh and one retry. On success it stores the summary and copies its balance into both the UI
 * state and prefs. Failures go to controlError; errorMessage is only passed on to
 * onSessionExpired. isLoadingControl is set at the start and cleared in finally on every path.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.ControlSummaryResponse
import com.mivefen.vendor.util.AppLanguage
import org.json.JSONObject

suspend fun fetchControlSummary(
    activity: MainActivity,
    isLoadingControl: MutableState<Boolean>,
    controlError: MutableState<String?>,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    currentLanguage: MutableState<AppLanguage>,
    errorMessage: MutableState<String?>,
    controlSummary: MutableState<ControlSummaryResponse?>,
    balance: MutableState<Double>
) {
    isLoadingControl.value = true
    controlError.value = null
    try {
        // With no stored token the function returns quietly; finally still clears the loading
        // flag, and controlError stays null.
        val token = activity.prefs.accessToken ?: return
        var response = activity.apiService.getControlSummary("Bearer $token")

        // Jeton expiré : on le rafraîchit puis on réessaie une fois
        if (response.code() == 401) {
            val newToken = activity.attemptTokenRefresh()
            if (newToken == null) {
                // When the refresh returns null, the session-expired handler takes over and
                // controlError is not set.
                activity.onSessionExpired(isAuthenticated, currentScreen, currentLanguage, errorMessage)
                return
            }
            // There is only this one retry, so a second 401 falls into the else branch as an
            // ordinary error.
            response = activity.apiService.getControlSummary("Bearer $newToken")
        }

        if (response.isSuccessful && response.body() != null) {
            val summary = response.body()!!
            controlSummary.value = summary
            balance.value = summary.currentBalance
            activity.prefs.updateBalance(summary.currentBalance)
        } else {
            val errBody = response.errorBody()?.string() ?: ""
            val errMsg = try {
                // A missing body becomes "", which JSONObject rejects, so the catch supplies the
                // fallback, e.g. "(HTTP 500)"; a JSON body with no "message" gets the same text
                // from optString.
                JSONObject(errBody).optString("message", "Erreur lors du calcul du contrôle (HTTP ${response.code()})")
            } catch (e: Exception) {
                "Erreur lors du calcul du contrôle (HTTP ${response.code()})"
            }
            controlError.value = errMsg
        }
    } catch (e: Exception) {
        controlError.value = "Erreur réseau : ${e.message}"
    } finally {
        isLoadingControl.value = false
    }
}
