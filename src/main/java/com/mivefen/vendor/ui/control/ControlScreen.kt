/*
 * Shows the vendor control screen: a header with back, report and refresh actions, a row of
 * report-period chips, then exactly one of three states. These are a spinner while loading, an
 * error with a retry button, or two tabs. The first tab lists the control summary figures and
 * prints them as a receipt, and the second lists sales per draw with each draw's share of the
 * period total. All data and callbacks come from the caller; only the selected tab and the
 * printing flag are held here with remember.
 */
package com.mivefen.vendor.ui.control

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.ControlSummaryResponse
import com.mivefen.vendor.data.api.SalesReportResponse
import com.mivefen.vendor.ui.theme.roeBackground
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeCard
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

import kotlinx.coroutines.launch

/**
 * The vendor's control: the settlement and cash figures of the control summary (first tab, which
 * prints as the control receipt) and the report's sales per draw (second tab).
 */
@Composable
fun ControlScreen(
    vendorCode: String,
    vendorName: String,
    controlSummary: ControlSummaryResponse?,
    salesReport: SalesReportResponse?,
    selectedReportPeriod: String,
    isLoading: Boolean,
    error: String?,
    currentLanguage: AppLanguage,
    onPeriodChange: (String) -> Unit = ControlNoOpStringAction,
    onRefresh: () -> Unit,
    onOpenReports: () -> Unit = ControlNoOpAction,
    onBack: () -> Unit
) {
    // Only CREOLE picks the hard-coded Creole labels; every other language gets the French ones,
    // while Strings.t labels follow currentLanguage.
    val isHt = currentLanguage == AppLanguage.CREOLE
    val context = LocalContext.current
    // The scope belongs to this composition, so a running print coroutine is cancelled when the
    // screen leaves it.
    val scope = rememberCoroutineScope()
    // Kept with remember, so the tab survives recomposition but starts again at the first tab when
    // the composable is recreated.
    val selectedTabIndex = remember { mutableStateOf(0) }
    // Set true on the print click and passed to printControlReceipt as the holder; the print
    // button stays disabled until it is false again.
    val isPrintingControl = remember { mutableStateOf(false) }
    // A null report gives an empty list, so the second tab shows no rows and its label is built
    // from that empty list.
    val drawsList = salesReport?.byDraw ?: emptyList()

    Column(modifier = Modifier.fillMaxSize().background(roeBackground).padding(14.dp)) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = Strings.t("back", currentLanguage), tint = Color.White)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(if (isHt) "KONTWÒL" else "CONTRÔLE", color = roeGold, fontSize = 17.sp, fontWeight = FontWeight.Black)
                Text("$vendorCode • $vendorName", color = roeTextMuted, fontSize = 11.sp)
            }
            Row {
                // Both icons are shared vars in ControlScreenIcons, so reassigning one there
                // changes what these buttons draw.
                IconButton(onClick = onOpenReports, content = ControlScreenIcons.reportsIcon)
                IconButton(onClick = onRefresh, content = ControlScreenIcons.refreshIcon)
            }
        }

        // Period of the report behind the second tab.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The first value of each pair is the period key sent to onPeriodChange and compared
            // with selectedReportPeriod, and the second is the Strings key for its label. A
            // selectedReportPeriod outside these three highlights no chip.
            listOf("day" to "today", "week" to "this_week", "month" to "this_month").forEach { (period, labelKey) ->
                Surface(
                    modifier = Modifier.weight(1f).clickable { onPeriodChange(period) },
                    shape = RoundedCornerShape(8.dp),
                    color = if (selectedReportPeriod == period) roeCard else roeSurface,
                    border = BorderStroke(1.dp, if (selectedReportPeriod == period) roeGold else roeBorder)
                ) {
                    Text(Strings.t(labelKey, currentLanguage), color = roeGold, fontSize = 10.sp,
                        fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 4.dp, horizontal = 6.dp))
                }
            }
        }

        // Loading is checked first, so an error is shown only once loading is false.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = roeGold, strokeWidth = 2.dp)
            }
        } else if (error != null) {
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                ControlScreenIcons.retryIcon()
                Text(error, color = roeDanger, fontSize = 13.sp, modifier = Modifier.padding(vertical = 8.dp))
                // Retry calls the same onRefresh as the header button.
                Button(onClick = onRefresh, colors = ButtonDefaults.buttonColors(containerColor = roeDanger)) {
                    ControlRetryLabel(isHt)
                }
            }
        } else {
            TabRow(selectedTabIndex = selectedTabIndex.value, containerColor = roeSurface, contentColor = roeGold) {
                Tab(selected = selectedTabIndex.value == 0, onClick = SelectFirstTabAction(selectedTabIndex),
                    text = { ControlFirstTabLabel(isHt, selectedTabIndex) })
                Tab(selected = selectedTabIndex.value == 1, onClick = SelectSecondTabAction(selectedTabIndex),
                    text = { ControlSecondTabLabel(currentLanguage, drawsList, selectedTabIndex) })
            }
            Spacer(modifier = Modifier.height(10.dp))

            // Index 0 shows the summary, and any other index shows the draws list.
            if (selectedTabIndex.value == 0) {
                // With a null summary the first tab is blank and has no print button.
                controlSummary?.let { summary ->
                    val currency = summary.currency
                    // These label and value pairs feed both the on-screen rows and the printed
                    // receipt, so the two always match. Amounts use "%.2f %s": totalSales 1250.5
                    // with currency "G" shows "1250.50 G", and commissionRate 12.5 shows
                    // "(12.5%)". String.format uses the default locale, so the decimal separator
                    // can be a comma.
                    val summaryLines = listOf(
                        (if (isHt) "Dat" else "Date") to summary.date,
                        Strings.t("tickets_sold", currentLanguage) to "${summary.ticketsCount}",
                        Strings.t("total_sales", currentLanguage) to "%.2f %s".format(summary.totalSales, currency),
                        "${Strings.t("commission", currentLanguage)} (${"%.1f".format(summary.commissionRate)}%)" to "%.2f %s".format(summary.commissionAmount, currency),
                        "${Strings.t("prizes_paid", currentLanguage)} (${summary.prizesPaidCount})" to "%.2f %s".format(summary.prizesPaid, currency),
                        (if (isHt) "Gany pa peye (${summary.unpaidPrizesCount})" else "Gains non payés (${summary.unpaidPrizesCount})") to "%.2f %s".format(summary.unpaidPrizesAmount, currency),
                        (if (isHt) "Mank" else "Manque") to "%.2f %s".format(summary.shortfallAmount, currency),
                        (if (isHt) "Kredi santral" else "Crédits centrale") to "%.2f %s".format(summary.centralCreditsAmount, currency),
                        (if (isHt) "Nèt pou mèt la" else "Net dû au propriétaire") to "%.2f %s".format(summary.netDueToOwner, currency),
                        (if (isHt) "Kach nan men" else "Cash en main") to "%.2f %s".format(summary.cashInHand, currency),
                        Strings.t("balance", currentLanguage) to "%.2f %s".format(summary.currentBalance, currency)
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        summaryLines.forEach { (label, value) ->
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                Text(label, color = Color.White, fontSize = 12.sp)
                                Text(value, color = roeGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                        // The receipt's first line takes the code and name from the summary, not
                        // from the vendorCode and vendorName parameters, and each following line
                        // reads "label : value".
                        Spacer(modifier = Modifier.height(8.dp))
                        // The receipt carries the same lines as the screen.
                        Button(
                            onClick = {
                                isPrintingControl.value = true
                                val printMsg = "${summary.vendorCode} - ${summary.vendorName}\n" +
                                    summaryLines.joinToString("\n") { (label, value) -> "$label : $value" }
                                scope.launch { printControlReceipt(context, printMsg, isPrintingControl) }
                            },
                            enabled = !isPrintingControl.value,
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = roeGold)
                        ) {
                            // While printing, a small spinner replaces both the icon and the
                            // button text.
                            if (isPrintingControl.value) {
                                CircularProgressIndicator(modifier = Modifier.size(16.dp), color = roeBackground, strokeWidth = 2.dp)
                            } else {
                                Icon(Icons.Default.Print, contentDescription = null, tint = roeBackground)
                                Text(if (isHt) "Enprime Kontwòl" else "Imprimer le contrôle", color = roeBackground, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            } else {
                // A missing report or global block counts as a total of 0.0.
                val periodTotal = salesReport?.global?.totalSales ?: 0.0
                LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each row's share is draw.totalSales * 100 / periodTotal, so 250 out of 1000
                    // gives 25.0. A zero total shows 0.0 for every draw instead of dividing by
                    // zero.
                    items(drawsList) { draw ->
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            Text(DrawsSummaryFormatter(draw).toString(), color = Color.White, fontSize = 12.sp, modifier = Modifier.weight(1f))
                            // The draw's share of the period's sales.
                            DrawPercentLabel(if (periodTotal > 0.0) draw.totalSales * 100.0 / periodTotal else 0.0)
                        }
                    }
                }
            }
        }
    }
}
