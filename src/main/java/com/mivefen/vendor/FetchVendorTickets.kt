/*
 * Loads the vendor's ticket list into shared Compose state, raising the loading flag for the whole
 * call. On a 401 it refreshes the token once and retries, or ends the session when refresh returns
 * null.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.util.AppLanguage

suspend fun fetchVendorTickets(
    activity: MainActivity,
    isLoadingTickets: MutableState<Boolean>,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    currentLanguage: MutableState<AppLanguage>,
    errorMessage: MutableState<String?>,
    vendorTickets: MutableState<List<VendorTicketItem>>
) {
    isLoadingTickets.value = true
    try {
        // Returning here without a token still runs the finally block, so the loading flag is
        // cleared.
        val token = activity.prefs.accessToken ?: return
        val res = activity.apiService.getVendorTickets("Bearer $token", 40)
        // Only one retry is made, and a failed retry leaves the current list unchanged.
        if (res.code() == 401) {
            val newToken = activity.attemptTokenRefresh()
            if (newToken == null) { activity.onSessionExpired(isAuthenticated, currentScreen, currentLanguage, errorMessage); return }
            val retry = activity.apiService.getVendorTickets("Bearer $newToken", 40)
            if (retry.isSuccessful && retry.body() != null) vendorTickets.value = retry.body()!!.items
        } else if (res.isSuccessful && res.body() != null) {
            vendorTickets.value = res.body()!!.items
        }
    } catch (e: Exception) {
        // Failures keep the previously loaded list
    } finally { isLoadingTickets.value = false }
}
