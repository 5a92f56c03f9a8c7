/*
 * Lays out one winning-ticket row of the sales report from a WinningTicketReportItem, with who and
 * when on the left and the amounts and payout status on the right.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.WinningTicketReportItem
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeSuccess
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.TicketReceiptUtil

/**
 * One winning ticket of the report: number, draw and time on the left; stake, gain and the paid
 * status on the right.
 */
@Composable
internal fun WinningTicketReportContent(item: WinningTicketReportItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(item.ticketNumber, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = FontFamily.Monospace)
            // listOfNotNull drops a null draw name, so the line then shows the formatted time
            // alone with no separator before it.
            Text(
                listOfNotNull(item.drawName, TicketReceiptUtil.formatHaitiDateTime(item.createdAt)).joinToString(" • "),
                color = roeTextMuted,
                fontSize = 10.sp
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // Amounts are rounded to whole units by %.0f in the default locale, rounding halves
            // up, so a stake of 25.5 shows as 26.
            Text("Mise ${String.format("%.0f", item.totalAmount)} / Gen ${String.format("%.0f", item.wonAmount)}", color = roeGold, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Only the exact status PAID counts as paid; any other status shows the danger colour
            // and the unpaid label.
            val isPaid = item.payoutStatus == "PAID"
            Surface(color = if (isPaid) roeSuccess else roeDanger, shape = RoundedCornerShape(6.dp)) {
                PaidStatusLabel(isPaid)
            }
        }
    }
}
