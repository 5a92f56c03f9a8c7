/*
 * Sells the same grids on each target draw in turn, with one bearer-authenticated request per
 * draw, and collects the successful responses. A 401 leads to one token refresh and a single retry
 * of that draw. If the refresh fails, the session is expired and the function returns. After the
 * loop, the last success supplies the new balance and the vendor's ticket list is refetched.
 * Failures become error state only when nothing sold, otherwise a toast.
 */
package com.mivefen.vendor

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.OpenDrawItem
import com.mivefen.vendor.data.api.SellTicketRequest
import com.mivefen.vendor.util.AppLanguage
import java.util.UUID

suspend fun sellTicketsForDraws(
    activity: MainActivity,
    targetDraws: List<OpenDrawItem>,
    deviceUuid: String,
    grids: List<BetGrid>,
    isSubmittingTicket: MutableState<Boolean>,
    sellTicketError: MutableState<String?>,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    currentLanguage: MutableState<AppLanguage>,
    errorMessage: MutableState<String?>,
    balance: MutableState<Double>,
    soldTicketResults: MutableState<List<com.mivefen.vendor.data.api.SellTicketResponse>?>,
    isLoadingTickets: MutableState<Boolean>,
    vendorTickets: MutableState<List<com.mivefen.vendor.data.api.VendorTicketItem>>
) {
    // The flag is reset in finally, so every exit path below clears it.
    isSubmittingTicket.value = true
    sellTicketError.value = null
    try {
        // With no stored token the function returns at once, and finally still runs.
        var currentToken = activity.prefs.getAccessToken() ?: return
        val results = mutableListOf<com.mivefen.vendor.data.api.SellTicketResponse>()
        // Only the latest failure message survives, because each failing draw overwrites it.
        var lastError   = ""
        for (draw in targetDraws) {
            // Each draw requires its own stable idempotency key
            val reqBody = SellTicketRequest(
                gameId         = draw.game.id,
                drawId         = draw.id,
                deviceUuid     = deviceUuid,
                idempotencyKey = UUID.randomUUID().toString(),
                grids          = grids
            )
            var resp = activity.apiService.sellTicket("Bearer $currentToken", reqBody)
            // 401 mid-loop? Refresh once and retry this draw
            if (resp.code() == 401) {
                // Reassigning currentToken makes all later draws in the loop use the refreshed
                // token.
                currentToken = activity.attemptTokenRefresh() ?: run {
                    activity.onSessionExpired(isAuthenticated, currentScreen, currentLanguage, errorMessage)
                    // Returning here skips publishing results and balance from draws already sold
                    // in this loop.
                    return
                }
                resp = activity.apiService.sellTicket("Bearer $currentToken", reqBody)
            }
            val body = resp.body()
            if (resp.isSuccessful && body != null) {
                results.add(body)
            } else {
                val errMsg = resp.errorBody()?.string() ?: ""
                // An error body that parses as a JSON object yields its message or a game-named
                // default. Anything else falls to the catch and reports the HTTP code.
                lastError = try {
                    org.json.JSONObject(errMsg).optString("message", "Erreur de vente sur tirage ${draw.game.name}")
                } catch (_: Exception) { "Erreur sur tirage ${draw.game.name} (HTTP ${resp.code()})" }
            }
        }
        if (results.isNotEmpty()) {
            // Only the final successful sale's newBalance is applied, and a null leaves the
            // balance untouched.
            val updatedBalance = results.last().newBalance
            if (updatedBalance != null) {
                balance.value = updatedBalance
                activity.prefs.updateBalance(balance.value)
            }
            soldTicketResults.value = results
            // Refresh the vendor's ticket list
            MainActivity.fetchVendorTickets(activity, isLoadingTickets, isAuthenticated, currentScreen, currentLanguage, errorMessage, vendorTickets)
        }
        if (lastError.isNotEmpty()) {
            // ✅ Affiche dans l'état seulement si AUCUNE vente n'a réussi,
            // sinon un toast.
            if (results.isEmpty()) {
                sellTicketError.value = lastError
            } else {
                Toast.makeText(activity, "Tiraj ki echwe : $lastError", Toast.LENGTH_LONG).show()
            }
        }
    } catch (e: Exception) {
        // Any exception, including one from fetchVendorTickets, replaces the error state, but
        // results already set stay.
        sellTicketError.value = "Erreur réseau : ${e.localizedMessage ?: "Vente impossible"}"
    } finally {
        isSubmittingTicket.value = false
    }
}
