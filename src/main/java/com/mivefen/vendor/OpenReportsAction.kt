/*
 * Opens the reports screen. It first switches the screen state to "REPORTS", then starts a sales
 * report fetch with the shared loading, error, auth, language and report state holders.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.SalesReportResponse
import com.mivefen.vendor.util.AppLanguage

internal class OpenReportsAction(
    private val currentScreen: MutableState<String>,
    private val activity: MainActivity,
    private val selectedReportPeriod: MutableState<String>,
    private val isLoadingReport: MutableState<Boolean>,
    private val reportError: MutableState<String?>,
    private val isAuthenticated: MutableState<Boolean>,
    private val currentLanguage: MutableState<AppLanguage>,
    private val errorMessage: MutableState<String?>,
    private val salesReport: MutableState<SalesReportResponse?>
) : () -> Unit {
    override fun invoke() {
        MainActivity.setScreen(currentScreen, "REPORTS")
        // The last argument is the literal "day" rather than the value in selectedReportPeriod, so
        // each opening requests that period whatever was selected before.
        MainActivity.fetchSalesReport(activity, selectedReportPeriod, isLoadingReport, reportError, isAuthenticated, currentScreen, currentLanguage, errorMessage, salesReport, "day")
    }
}
