/*
 * Asks the server for the latest app version. When it is newer than the installed one, it stores
 * the info and opens the update dialog; otherwise it says so in a toast, in Creole or French
 * depending on currentLanguage. isCheckingUpdateManual is true for the whole check and cleared in
 * finally.
 */
package com.mivefen.vendor

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.AppUpdateInfo
import com.mivefen.vendor.util.AppLanguage

suspend fun checkUpdateManual(
    activity: MainActivity,
    isCheckingUpdateManual: MutableState<Boolean>,
    updateInfo: MutableState<AppUpdateInfo?>,
    showUpdateDialog: MutableState<Boolean>,
    currentLanguage: MutableState<AppLanguage>
) {
    isCheckingUpdateManual.value = true
    try {
        val response = activity.apiService.checkAppUpdate()
        if (response.isSuccessful && response.body() != null) {
            val info = response.body()!!
            // 4 is the installed version code
            if (info.latestVersionCode > 4) {
                updateInfo.value = info
                showUpdateDialog.value = true
            } else {
                val msg = if (currentLanguage.value == AppLanguage.CREOLE) "Aplikasyon w lan ajou deja (v1.0.3)" else "Votre application est déjà à jour (v1.0.3)"
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Reached for a non-success status or a successful response with an empty body.
            Toast.makeText(activity, "Impossible de vérifier la mise à jour", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "Erreur réseau : ${e.localizedMessage ?: "Vérification impossible"}", Toast.LENGTH_SHORT).show()
    } finally {
        isCheckingUpdateManual.value = false
    }
}
