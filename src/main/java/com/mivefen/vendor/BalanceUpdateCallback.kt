/*
 * Reacts to a balance change given as the new balance, a signed delta and a reason. It writes the
 * new value into the Compose balance state and persists it through the activity's prefs. It then
 * hands every shared state holder to MainActivity.fetchControlSummary and shows a long toast
 * describing the change.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.ControlSummaryResponse
import com.mivefen.vendor.util.AppLanguage
import java.util.Locale

internal class BalanceUpdateCallback(
    private val activity: MainActivity,
    private val balance: MutableState<Double>,
    private val isLoadingControl: MutableState<Boolean>,
    private val controlError: MutableState<String?>,
    private val isAuthenticated: MutableState<Boolean>,
    private val currentScreen: MutableState<String>,
    private val currentLanguage: MutableState<AppLanguage>,
    private val errorMessage: MutableState<String?>,
    private val controlSummary: MutableState<ControlSummaryResponse?>
) : (Double, Double, String) -> Unit {
    override fun invoke(
        newBalance: Double,
        delta: Double,
        reason: String
    ) {
        MainActivity.setBalance(balance, newBalance)
        activity.prefs.updateBalance(newBalance)
        MainActivity.fetchControlSummary(activity, isLoadingControl, controlError, isAuthenticated, currentScreen, currentLanguage, errorMessage, controlSummary, balance)
        // Only a delta of zero or more gets an explicit plus sign, because a negative delta
        // already carries its minus from the formatting: 0.0 shows as "+0.00" and -5.0 as "-5.00".
        val sign = if (delta >= 0) "+" else ""
        val deltaText = String.format(Locale.US, "%.2f", delta)
        val balanceText = String.format(Locale.US, "%.2f", newBalance)
        android.widget.Toast.makeText(activity, "💰 Solde mis à jour ($sign$deltaText HTG) — $reason. Nouveau solde : $balanceText HTG", android.widget.Toast.LENGTH_LONG).show()
    }
}
