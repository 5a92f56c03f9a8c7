/*
 * Refreshes the sales report without changing screens. At invoke time it reads the period through
 * MainActivity.getReportPeriod and passes it, with the shared state holders, to
 * MainActivity.fetchSalesReport.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.api.SalesReportResponse
import com.mivefen.vendor.util.AppLanguage

internal class ReportPeriodRefreshAction(
    private val selectedReportPeriod: MutableState<String>,
    private val activity: MainActivity,
    private val isLoadingReport: MutableState<Boolean>,
    private val reportError: MutableState<String?>,
    private val isAuthenticated: MutableState<Boolean>,
    private val currentScreen: MutableState<String>,
    private val currentLanguage: MutableState<AppLanguage>,
    private val errorMessage: MutableState<String?>,
    private val salesReport: MutableState<SalesReportResponse?>
) : () -> Unit {
    override fun invoke() {
        // The state holder is captured instead of a copied string, so a period chosen after
        // construction is used by the next refresh.
        MainActivity.fetchSalesReport(activity, selectedReportPeriod, isLoadingReport, reportError, isAuthenticated, currentScreen, currentLanguage, errorMessage, salesReport, MainActivity.getReportPeriod(selectedReportPeriod))
    }
}
