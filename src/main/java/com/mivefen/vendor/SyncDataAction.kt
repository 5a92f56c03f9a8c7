/*
 * Suspending action that syncs pending work with the server and then refreshes vendor data, with
 * every toast in Creole or French according to the current language. With no stored token it stops
 * after the first toast. A non-null syncPendingBatch result supplies the new balance and the
 * validated count. A null result instead pulls the balance from the control summary endpoint.
 */
package com.mivefen.vendor

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.OpenDrawItem
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.util.AppLanguage
import kotlinx.coroutines.CoroutineScope

internal class SyncDataAction(
    private val activity: MainActivity,
    private val deviceUuid: String,
    private val currentLanguage: MutableState<AppLanguage>,
    private val balance: MutableState<Double>,
    private val isLoadingDraws: MutableState<Boolean>,
    private val openDraws: MutableState<List<OpenDrawItem>>,
    private val isLoadingTickets: MutableState<Boolean>,
    private val isAuthenticated: MutableState<Boolean>,
    private val currentScreen: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val vendorTickets: MutableState<List<VendorTicketItem>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, if (MainActivity.getLanguage(currentLanguage) == AppLanguage.CREOLE) "Senkwonizasyon ap fèt..." else "Synchronisation en cours...", Toast.LENGTH_SHORT).show()
        // Without a token nothing further runs: no request, no refresh and no closing toast.
        val token = activity.prefs.accessToken ?: return
        val res = activity.syncManager.syncPendingBatch(activity.apiService, token, deviceUuid)
        if (res != null) {
            // The state is set from the result's delta and then read back for persisting, so prefs
            // and UI hold the same number.
            MainActivity.setBalance(balance, res.delta.vendorBalance)
            activity.prefs.updateBalance(MainActivity.getBalance(balance))
            MainActivity.fetchOpenDraws(activity, isLoadingDraws, openDraws)
            MainActivity.fetchVendorTickets(activity, isLoadingTickets, isAuthenticated, currentScreen, currentLanguage, errorMessage, vendorTickets)
            Toast.makeText(activity, if (MainActivity.getLanguage(currentLanguage) == AppLanguage.CREOLE) "✅ Senkwonize : ${res.summary.success} fich valide" else "✅ Synchronisé : ${res.summary.success} validés", Toast.LENGTH_LONG).show()
        } else {
            // Nothing was pending: refresh the balance from the control summary instead
            try {
                val controlResp = activity.apiService.getControlSummary("Bearer $token")
                // A failed or bodiless response leaves the balance unchanged, yet draws and
                // tickets are still refreshed and the success toast still shows.
                if (controlResp.isSuccessful && controlResp.body() != null) {
                    MainActivity.setBalance(balance, controlResp.body()!!.currentBalance)
                    activity.prefs.updateBalance(MainActivity.getBalance(balance))
                }
                MainActivity.fetchOpenDraws(activity, isLoadingDraws, openDraws)
                MainActivity.fetchVendorTickets(activity, isLoadingTickets, isAuthenticated, currentScreen, currentLanguage, errorMessage, vendorTickets)
                Toast.makeText(activity, if (MainActivity.getLanguage(currentLanguage) == AppLanguage.CREOLE) "✅ Done senkwonize avèk siksè" else "✅ Données synchronisées avec succès", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(activity, if (MainActivity.getLanguage(currentLanguage) == AppLanguage.CREOLE) "Fini (Pa gen anyen pou senkwonize)" else "Terminé (Rien à synchroniser)", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
