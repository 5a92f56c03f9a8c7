/*
 * Looks up one ticket by its number and reports the result through a callback. The number is
 * trimmed before each request. A 401 triggers one token refresh and retry, and a failed refresh
 * ends the session before null is reported.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.util.AppLanguage

suspend fun searchTicketByNumber(
    activity: MainActivity,
    ticketNumber: String,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    currentLanguage: MutableState<AppLanguage>,
    errorMessage: MutableState<String?>,
    onComplete: (VendorTicketItem?) -> Unit
) {
    try {
        val token = activity.prefs.accessToken ?: return onComplete(null)
        val res = activity.apiService.getTicketByNumber("Bearer $token", ticketNumber.trim())
        if (res.code() == 401) {
            val newToken = activity.attemptTokenRefresh()
            if (newToken == null) {
                activity.onSessionExpired(isAuthenticated, currentScreen, currentLanguage, errorMessage)
                return onComplete(null)
            }
            val retry = activity.apiService.getTicketByNumber("Bearer $newToken", ticketNumber.trim())
            // A successful response with no body is passed on as null.
            onComplete(if (retry.isSuccessful) retry.body() else null)
        } else {
            onComplete(if (res.isSuccessful) res.body() else null)
        }
    } catch (e: Exception) {
        // Any exception is reported as null, the same as a ticket that was not found.
        onComplete(null)
    }
}
