/*
 * Locks the app for a given reason: it clears the stored session, marks the user unauthenticated,
 * returns to the dashboard, and shows the reason both as a prefixed error message and a long
 * toast.
 */
package com.mivefen.vendor

import android.widget.Toast
import androidx.compose.runtime.MutableState

class SessionLockHandler(
    private val activity: MainActivity,
    private val isAuthenticated: MutableState<Boolean>,
    private val currentScreen: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(reason: String) {
        activity.prefs.clearSession()
        isAuthenticated.value = false
        currentScreen.value = "DASHBOARD"
        errorMessage.value = "🚨 VERROUILLAGE SÉCURITÉ : $reason"
        Toast.makeText(activity, reason, Toast.LENGTH_LONG).show()
    }
}
