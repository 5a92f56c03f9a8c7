/*
 * A no-argument callback that switches the shared screen state to the reports screen and then asks
 * MainActivity to fetch a sales report, passing it the shared loading, error, session, language
 * and result states.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.SalesReportResponse
import com.mivefen.vendor.util.AppLanguage

class OpenReports(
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
        currentScreen.value = "REPORTS"
        // The period argument passed here is the literal "day", not the value read from
        // selectedReportPeriod.
        MainActivity.fetchSalesReport(
            activity,
            selectedReportPeriod,
            isLoadingReport,
            reportError,
            isAuthenticated,
            currentScreen,
            currentLanguage,
            errorMessage,
            salesReport,
            "day"
        )
    }
}
