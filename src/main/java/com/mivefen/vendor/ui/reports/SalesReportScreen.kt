/*
 * Renders the vendor's sales report from state its caller owns: the report, its loading flag and
 * its error come in as parameters, and every change of period, range or draw goes back out through
 * onPeriodChange or onFilter, so the screen only shows what the caller loads next. Local state
 * covers the date-range dialog, the draw last tapped, and the print dialog with the text it shows.
 * Both the report card's text button and the winning-tickets print icon write a receipt text into
 * printContentText first and then open the print dialog. That dialog previews the text and hands
 * the same state to its print, share and copy actions.
 */
package com.mivefen.vendor.ui.reports

import android.app.DatePickerDialog
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.mivefen.vendor.data.api.SalesReportResponse
import com.mivefen.vendor.ui.control.DrawsSummaryFormatter
import com.mivefen.vendor.ui.theme.roeBackground
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeCard
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.LotteryLogoView
import com.mivefen.vendor.util.Strings
import com.mivefen.vendor.util.TicketReceiptUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The sales report: period presets (day, week, month, custom range), the global figures, the
 * by-draw lines (a tap filters the report on that draw) and the winning tickets. The report and
 * winning-ticket texts open in a print dialog to print, share or copy.
 */
@Composable
fun SalesReportScreen(
    salesReport: SalesReportResponse?,
    isLoadingReport: Boolean,
    reportError: String?,
    selectedReportPeriod: String,
    currentLanguage: AppLanguage,
    vendorCode: String,
    vendorName: String,
    lotteryLogoUrl: String,
    lotteryName: String,
    onFilter: (String, String?, String?, String?) -> Unit,
    onPeriodChange: (String) -> Unit,
    onRefresh: () -> Unit,
    onBack: () -> Unit
) {
    // Picks the Creole wording for the texts written inline in this screen; labels fetched through
    // Strings.t get the same language as a parameter.
    val isCreole = currentLanguage == AppLanguage.CREOLE
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    // The dialog flag is set by the custom preset; the two date states live here, outside the
    // dialog, so the picked dates are kept while the dialog is closed and shown again when it
    // reopens.
    val showDateRangeDialog = remember { mutableStateOf(false) }
    val customStartDate = remember { mutableStateOf<String?>("") }
    val customEndDate = remember { mutableStateOf<String?>("") }
    // The draw the report was last filtered on by a tap; the report names it while it holds that draw alone.
    val tappedDrawId = remember { mutableStateOf<String?>(null) }
    // The print dialog's state: whether it is open, whether a thermal print is running (read by
    // the print button's content), and the text it previews and prints, which each opening button
    // fills before setting the open flag.
    val showThermalPrintDialog = remember { mutableStateOf(false) }
    val isPrintingThermal = remember { mutableStateOf(false) }
    val printContentText = remember { mutableStateOf("") }

    // The picker is seeded with the field's yyyy-MM-dd date (today when it does not parse) and
    // hands back the picked day in the same form.
    val dbDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    // Calendar months are 0-based, so the callback adds one: a day picked in March arrives as
    // month 2 and is written with -03- in the middle.
    val openDatePicker: (String, (String) -> Unit) -> Unit = { current, onPicked ->
        val cal = Calendar.getInstance()
        runCatching { dbDateFormat.parse(current) }.getOrNull()?.let { cal.time = it }
        DatePickerDialog(context, { _, year, month, day ->
            onPicked(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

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
            LotteryLogoView(lotteryLogoUrl, Modifier.size(36.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(Strings.t("sales_reports", currentLanguage), color = roeGold, fontSize = 16.sp, fontWeight = FontWeight.Black)
                Text("$vendorCode • $vendorName", color = roeTextMuted, fontSize = 11.sp)
            }
            // Refresh only calls onRefresh; which period or filter is reloaded is up to the
            // caller.
            IconButton(onClick = onRefresh) { RefreshIcon() }
        }

        // Period presets; the custom one opens the date-range dialog.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each preset pairs the period value sent to onPeriodChange with its Strings key;
            // custom has no key because it shows an icon in place of a label and never reaches
            // onPeriodChange.
            listOf("day" to "today", "week" to "this_week", "month" to "this_month", "custom" to "").forEach { (period, labelKey) ->
                Surface(
                    modifier = Modifier.weight(1f).clickable {
                        // Custom only opens the dialog; the report changes once the dialog's range
                        // callback calls onFilter.
                        if (period == "custom") showDateRangeDialog.value = true else onPeriodChange(period)
                    },
                    shape = RoundedCornerShape(8.dp),
                    color = if (selectedReportPeriod == period) roeCard else roeSurface,
                    border = BorderStroke(1.dp, if (selectedReportPeriod == period) roeGold else roeBorder)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        if (period == "custom") CalendrierIcon() else PresetLabel(Strings.t(labelKey, currentLanguage))()
                    }
                }
            }
        }

        // Loading is checked before the error and the error before the report, so a report already
        // passed in stays hidden while a new one loads or once an error is set.
        if (isLoadingReport) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = roeGold, strokeWidth = 2.dp)
            }
        } else if (reportError != null) {
            Text(reportError, color = roeDanger, fontSize = 13.sp, modifier = Modifier.padding(vertical = 12.dp))
        } else if (salesReport != null) {
            val global = salesReport.global
            // A null winning-ticket list counts as empty, which shows the empty-list item further
            // down.
            val winningTickets = salesReport.winningTickets ?: emptyList()
            LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item {
                    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = roeSurface, border = BorderStroke(1.dp, roeBorder)) {
                        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            // The period line shows the dates the report came back with, not the
                            // dates last asked for.
                            Text(
                                "${TicketReceiptUtil.formatDateDisplay(salesReport.startDate)} - ${TicketReceiptUtil.formatDateDisplay(salesReport.endDate)}",
                                color = roeTextMuted,
                                fontSize = 11.sp
                            )
                            // Each row pairs a Strings key with its value; amounts get two
                            // decimals in the device's default locale followed by the report's
                            // currency, so 1500.5 in HTG reads 1500.50 HTG.
                            listOf(
                                "tickets_sold" to "${global.ticketsCount}",
                                "total_sales" to String.format("%.2f %s", global.totalSales, salesReport.currency),
                                "winning_tickets" to "${global.winningTicketsCount}",
                                "prizes_paid" to String.format("%.2f %s", global.prizesPaid, salesReport.currency),
                                "net_sales" to String.format("%.2f %s", global.netRevenue, salesReport.currency)
                            ).forEach { (labelKey, value) ->
                                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(Strings.t(labelKey, currentLanguage), color = Color.White, fontSize = 12.sp)
                                    Text(value, color = roeGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                            // The report text names a draw only when the report holds exactly one
                            // by-draw line and that line is the draw last tapped; in every other
                            // case, including a period change while tappedDrawId still holds an
                            // older draw, it reads Tous les tirages. Tapping draw d1 and getting
                            // back only d1 therefore prints its game name with N° and its draw
                            // number.
                            Button(
                                onClick = {
                                    printContentText.value = TicketReceiptUtil.formatThermalSalesReportText(
                                        lotteryName, vendorCode, salesReport.startDate, salesReport.endDate,
                                        salesReport.byDraw.singleOrNull()?.takeIf { it.drawId == tappedDrawId.value }
                                            ?.let { "${it.gameName} (N°${it.drawNumber})" } ?: "Tous les tirages", global)
                                    showThermalPrintDialog.value = true
                                },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(containerColor = roeGold)
                            ) { Text(if (isCreole) "Tèks Rapò" else "Texte du rapport", color = roeBackground, fontWeight = FontWeight.Bold) }
                        }
                    }
                }
                item { DetailParTirageHeader() }
                // One clickable line per draw, its text taken from DrawsSummaryFormatter's
                // toString.
                salesReport.byDraw.forEach { draw ->
                    item {
                        Text(
                            DrawsSummaryFormatter(draw).toString(),
                            modifier = Modifier.fillMaxWidth()
                                .clickable {
                                    // Stored before onFilter so the print text can later check
                                    // that the reloaded report holds this draw alone; the filter
                                    // keeps the current period and the dates of the report on
                                    // screen.
                                    tappedDrawId.value = draw.drawId
                                    onFilter(selectedReportPeriod, salesReport.startDate, salesReport.endDate, draw.drawId)
                                }
                                .padding(vertical = 4.dp),
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
                item {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text(Strings.t("winning_tickets", currentLanguage), color = roeGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        // The print icon shows even when there are no winning tickets; the text is
                        // built from the list as it stands.
                        IconButton(onClick = {
                            printContentText.value = TicketReceiptUtil.formatThermalWinningTicketsText(lotteryName, vendorCode, winningTickets = winningTickets)
                            showThermalPrintDialog.value = true
                        }) { Icon(Icons.Default.Print, contentDescription = Strings.t("print_ticket", currentLanguage), tint = roeGold) }
                    }
                }
                if (winningTickets.isEmpty()) {
                    item { SalesReportEmptyItemContent(isCreole) }
                } else {
                    // Rows are keyed through WinningTicketKeyLookup from the ticket number, and
                    // Compose requires lazy list keys to be unique within the list;
                    // NullContentType gives every row a null content type, so all rows share one
                    // type.
                    items(
                        winningTickets.size,
                        key = WinningTicketKeyLookup({ it.ticketNumber }, winningTickets),
                        contentType = WinningTicketContentTypeLookup(NullContentType, winningTickets)
                    ) { index -> WinningTicketItemContent(winningTickets)(this, index) }
                }
            }
        }
    }

    // DateRangeDialogContent hands the start and end twice; a custom range has no draw.
    if (showDateRangeDialog.value) {
        Dialog(onDismissRequest = CloseDateRangeDialog(showDateRangeDialog)) {
            Surface(shape = RoundedCornerShape(16.dp), color = roeSurface) {
                // The range callback always sends period custom and a null draw; tappedDrawId is
                // left as it was, and the print text still checks the reloaded report before
                // naming a draw.
                DateRangeDialogContent(isCreole, customStartDate, customEndDate, openDatePicker,
                    { start, end, _, _ -> onFilter("custom", start, end, null) }, showDateRangeDialog)()
            }
        }
    }

    // The dialog shows whichever text was written last, report or winning tickets; closing it
    // leaves printContentText unchanged until a button fills it again.
    if (showThermalPrintDialog.value) {
        AlertDialog(
            onDismissRequest = ClosePrintDialogAction(showThermalPrintDialog),
            containerColor = Color.White,
            title = {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    IconButton(onClick = ClosePrintDialogAction(showThermalPrintDialog)) { CloseIcon() }
                }
            },
            text = {
                Box(modifier = Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                    // The preview is capped at 420 dp high and scrolls, so a long text keeps the
                    // buttons in view; it reads the same printContentText the three actions use.
                    ReportTextPreview(printContentText)()
                }
            },
            confirmButton = {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The print action is handed the coroutine scope, the busy flag that
                    // PrintButtonContent also reads, the text and the dialog's open flag.
                    Button(
                        onClick = ThermalPrintAction(scope, isPrintingThermal, context, printContentText, showThermalPrintDialog),
                        colors = ButtonDefaults.buttonColors(containerColor = roeBackground),
                        content = { PrintButtonContent(isPrintingThermal)(this) }
                    )
                    Button(
                        onClick = ShareReportTextAction(context, printContentText),
                        colors = ButtonDefaults.buttonColors(containerColor = roeBackground)
                    ) { ShareButtonContent() }
                    // Copy takes the clipboard manager captured from composition along with the
                    // context and the same text as share and print.
                    Button(
                        onClick = CopyReportTextAction(clipboardManager, context, printContentText),
                        colors = ButtonDefaults.buttonColors(containerColor = roeGold)
                    ) { CopyButtonLabel() }
                }
            }
        )
    }
}
