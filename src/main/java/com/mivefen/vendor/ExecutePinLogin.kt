/*
 * Sends the vendor code, PIN and device details to the PIN login endpoint and, when the reply
 * carries a vendor profile, copies that profile into the UI state, saves the tokens and profile
 * through prefs, and opens the dashboard. Every failure is reported only through errorMessage.
 * isLoading is only ever set to false here, in finally, so it is cleared on every path.
 */
package com.mivefen.vendor

import android.os.Build
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.PinLoginRequest

suspend fun executePinLogin(
    code: String,
    pinToUse: String,
    deviceUuid: String,
    activity: MainActivity,
    vendorCode: MutableState<String>,
    vendorName: MutableState<String>,
    balance: MutableState<Double>,
    isAuthenticated: MutableState<Boolean>,
    currentScreen: MutableState<String>,
    errorMessage: MutableState<String?>,
    loginPin: MutableState<String>,
    isLoading: MutableState<Boolean>
) {
    try {
        val request = PinLoginRequest(
            code = code,
            pin = pinToUse,
            deviceUid = deviceUuid,
            deviceInfo = "${Build.MANUFACTURER} ${Build.MODEL}",
            osVersion = "Android ${Build.VERSION.RELEASE}",
            appVersion = "1.0.3"
        )

        val response = activity.apiService.loginWithPin(request)
        // A successful status and a non-null body are both required; any other reply, such as a
        // 401 or a 500, gets the wrong-credentials message.
        if (response.isSuccessful && response.body() != null) {
            val authData = response.body()!!
            val vendor = authData.user.vendor

            // A valid login whose user has no vendor is rejected: nothing is saved and the screen
            // does not change.
            if (vendor != null) {
                vendorCode.value = vendor.vendorCode
                vendorName.value = vendor.fullName
                balance.value = vendor.currentBalance

                // Runs before isAuthenticated flips, so an exception here skips the screen change
                // and shows the connection message instead.
                activity.prefs.saveAuthData(
                    token = authData.accessToken,
                    refreshToken = authData.refreshToken,
                    vendorId = vendor.id,
                    vendorCode = vendor.vendorCode,
                    fullName = vendor.fullName,
                    balance = vendor.currentBalance
                )

                isAuthenticated.value = true
                currentScreen.value = "DASHBOARD"
                errorMessage.value = null
                // The PIN is cleared only on success; after a failed attempt it is kept.
                loginPin.value = ""
            } else {
                errorMessage.value = "Le compte connecté n'est pas un profil Vendeur."
            }
        } else {
            errorMessage.value = "Code Vendeur ou Code PIN incorrect."
        }
    } catch (e: Exception) {
        errorMessage.value = "Impossible de joindre le serveur. Vérifiez votre connexion Internet."
    } finally {
        isLoading.value = false
    }
}
