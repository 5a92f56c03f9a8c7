/*
 * Loads a sales report for a period, optional dates or draw into Compose state, raising the
 * loading flag for the whole call. The stored access token is sent as a bearer header. A 401
 * triggers one refresh and retry, and a failed refresh hands off to onSessionExpired.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.SalesReportResponse
import com.mivefen.vendor.util.AppLanguage

suspend fun MainActivity.fetchSalesReport(
    period: String,
    startDate: String?,
    endDate: String?,
    drawId: String?,
    isLoadingReport: MutableState<Boolean>,
    reportError: MutableState<String?>,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    currentLanguage: MutableState<AppLanguage>,
    errorMessage: MutableState<String?>,
    salesReport: MutableState<SalesReportResponse?>
) {
    isLoadingReport.value = true
    reportError.value = null

    try {
        // With no stored token this returns at once, yet finally still clears the loading flag and
        // no error is shown.
        val token = prefs.accessToken ?: return
        var response = apiService.getSalesReport("Bearer $token", period = period, startDate = startDate, endDate = endDate, drawId = drawId)
        
        // Jeton expiré : on le renouvelle puis on relance la requête une seule fois
        if (response.code() == 401) {
            val refreshed = attemptTokenRefresh()
            if (refreshed == null) {
                onSessionExpired(isAuthenticated, currentScreen, currentLanguage, errorMessage)
                return
            }
            // A second 401 is not retried; it reaches the error branch as "HTTP 401".
            response = apiService.getSalesReport("Bearer $refreshed", period = period, startDate = startDate, endDate = endDate, drawId = drawId)
        }
        if (response.isSuccessful && response.body() != null) {
            salesReport.value = response.body()
        } else {
            reportError.value = "Erreur chargement rapport (HTTP ${response.code()})"
        }
    } catch (e: Exception) {
        reportError.value = "Erreur réseau : ${e.localizedMessage ?: "Rapport indisponible"}"
    } finally {
        isLoadingReport.value = false
    }
}
