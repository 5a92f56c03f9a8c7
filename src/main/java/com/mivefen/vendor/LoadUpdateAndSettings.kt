/*
 * Runs two network checks in order. The app update check can fill the update info and raise the
 * update dialog. The settings fetch then saves lottery ticket details into the activity's
 * preferences. Any exception from either call is swallowed, and one thrown by the update check
 * also skips the settings fetch.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.AppUpdateInfo

suspend fun loadUpdateAndSettings(
    activity: MainActivity,
    updateInfo: MutableState<AppUpdateInfo?>,
    showUpdateDialog: MutableState<Boolean>
) {
    try {
        val updateResponse = activity.apiService.checkAppUpdate()
        if (updateResponse.isSuccessful && updateResponse.body() != null) {
            val info = updateResponse.body()!!
            // Only a version code above 4 shows the dialog; a response with 4 or 3 leaves both
            // states as they were.
            if (info.latestVersionCode > 4) {
                updateInfo.value = info
                showUpdateDialog.value = true
            }
        }

        // Fetch Global Configuration settings
        val settingsResponse = activity.apiService.getSettings()
        if (settingsResponse.isSuccessful) {
            val lottery = settingsResponse.body()?.lottery
            if (lottery != null) {
                // Missing optional fields are replaced with fixed defaults before saving, while
                // companyName is passed as received.
                activity.prefs.saveLotteryInfo(
                    companyName = lottery.companyName,
                    companySlogan = lottery.companySlogan ?: "Ju\u00e9tw\u00e8t",
                    phone = lottery.companyPhone ?: "00000000",
                    bankRef = lottery.bankRef ?: "bank 6",
                    headerNote = lottery.ticketHeaderNote ?: "*** ORIGINAL FICHE ***",
                    footerNote = lottery.ticketFooterNote ?: "FICH SA VALAB SELMAN POU 90 JOU, FICHE PAYABLE AU PORTEUR",
                    providerInfo = lottery.ticketProviderInfo ?: "EXAMPLE-SOFT",
                    mariageGratuitNote = lottery.mariageGratuitNote ?: "MARYAJ GRATIS 1500 GDES",
                    logoUrl = lottery.logoUrl ?: ""
                )
            }
        }
    } catch (fetchEx: Exception) {
        // Update and settings checks fail silently
    }
}
