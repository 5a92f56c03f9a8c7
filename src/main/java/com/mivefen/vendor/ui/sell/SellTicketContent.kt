/*
 * Draws a sold lottery ticket as a receipt-style Compose column. The order is: lottery header, POS
 * and sale time, draw name and period, bet rows, total, barcode, checksum and footer notes. All
 * display values come in through the constructor, and the class draws them when invoked as a
 * composable. Bet rows come from the server's playedGrids when present, and otherwise from the
 * five local line lists through getAllValidGrids. Those rows are then split into paid rows showing
 * amounts and free rows. The total shown is ticket.totalAmount, not a sum of the rows, and dates,
 * draw names, labels and numbers are formatted by TicketReceiptUtil.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.SellTicketResponse
import com.mivefen.vendor.util.Barcode128View
import com.mivefen.vendor.util.DrawPeriodBadge
import com.mivefen.vendor.util.LotteryLogoView
import com.mivefen.vendor.util.TicketReceiptUtil

/**
 * The five SnapshotStateList parameters are only consulted when ticket.playedGrids is null. In
 * every other case the receipt is drawn purely from the server response plus the lottery strings.
 */
class SellTicketContent(
    private val lotteryLogoUrl: String,
    private val lotteryHeaderNote: String,
    private val lotteryName: String,
    private val lotterySlogan: String,
    private val lotteryBankRef: String,
    private val lotteryPhone: String,
    private val ticket: SellTicketResponse,
    private val deviceUuid: String,
    private val lotteryFooterNote: String,
    private val lotteryMariageGratis: String,
    private val lotteryProvider: String,
    private val boletLines: SnapshotStateList<LineItem>,
    private val loto3Lines: SnapshotStateList<LineItem>,
    private val loto4Lines: SnapshotStateList<LineItem>,
    private val loto5Lines: SnapshotStateList<LineItem>,
    private val maryajLines: SnapshotStateList<LineItem>
) {
    /**
     * As an operator invoke, a caller runs it as instance() inside a composable scope. It has no
     * return value and emits every element into a single centred Column.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LotteryLogoView(logoUrl = lotteryLogoUrl)

            Text(lotteryHeaderNote, color = Color(0xFF616161), fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
            Text(lotteryName.uppercase(), color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
            // An empty slogan is skipped entirely, so no blank line is left in the header.
            if (lotterySlogan.isNotEmpty()) {
                Text(lotterySlogan, color = Color(0xFF424242), fontSize = 11.sp, fontWeight = FontWeight.Medium)
            }
            // For example, bank ref "ABC 1" with phone "5555" gives "ABC 1 • Tel: 5555", while an
            // empty bank ref gives just "Tel: 5555".
            Text(
                text = if (lotteryBankRef.isNotEmpty()) "$lotteryBankRef • Tel: $lotteryPhone" else "Tel: $lotteryPhone",
                color = Color(0xFF616161), fontSize = 10.sp
            )
            // When vendorCode is null, the first 16 characters of deviceUuid are shown instead.
            // take(16) returns the whole string if it is shorter.
            Text(
                "POS: ${ticket.vendorCode ?: deviceUuid.take(16)}",
                color = Color(0xFF757575), fontSize = 10.sp,
                fontFamily = FontFamily.Monospace
            )
            Text(
                "Dat & Lè: ${TicketReceiptUtil.formatHaitiDateTimeSeconds(ticket.createdAt)}",
                color = Color(0xFF212121), fontSize = 11.sp, fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )

            Spacer(Modifier.height(4.dp))
            Text("********************************", color = Color(0xFFBDBDBD), fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
            
            // When scheduledAt is null, the sale time createdAt stands in as the draw date for
            // both the name and the period below.
            val drawDateStr = ticket.scheduledAt ?: ticket.createdAt
            val formattedDrawName = TicketReceiptUtil.formatDrawDisplayName(
                gameName = ticket.gameName,
                drawNumber = ticket.drawNumber,
                scheduledAt = drawDateStr,
                sessionName = ticket.sessionName
            )
            // This gets the same gameName, date and sessionName as the heading above, so the badge
            // and the draw name are derived from identical inputs.
            val periodName = TicketReceiptUtil.drawPeriodLabel(ticket.gameName, drawDateStr, ticket.sessionName)
                
            Text(
                text = formattedDrawName,
                color = Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center
            )
            DrawPeriodBadge(period = periodName)

            Text(
                "#Ticket: ${ticket.ticketNumber}",
                color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Black,
                fontFamily = FontFamily.Monospace
            )
            Text("********************************", color = Color(0xFFBDBDBD), fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
            Spacer(Modifier.height(3.dp))

            // ── Build bet rows — prefer server-known playedGrids, fallback to local state
            val allGrids: List<BetGrid> = ticket.playedGrids ?: getAllValidGrids(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines)
            // A null isGratis counts as paid; only an explicit true lands in gratisGrids. The two
            // filters therefore split allGrids with no grid lost or shown twice.
            val paidGrids = allGrids.filter { it.isGratis != true }
            val gratisGrids = allGrids.filter { it.isGratis == true }

            // Paid bets
            paidGrids.forEach { grid ->
                val gameLabel = TicketReceiptUtil.formatGameLabel(grid.gameType, grid.numbers)
                // Both the label and the number layout depend on gameType, so the same numbers can
                // print differently per game.
                val formattedNums = TicketReceiptUtil.formatGridNumbers(grid.gameType, grid.numbers)
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 1.5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("$gameLabel  $formattedNums", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                    // "%.0f" drops the decimals with rounding, e.g. 25.0 prints "25 HTG" and 12.5
                    // prints "13 HTG".
                    Text("${"%.0f".format(grid.betAmount)} HTG", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = FontFamily.Monospace)
                }
            }

            // Gratis rows
            if (gratisGrids.isNotEmpty()) {
                // The heading and spacing only appear when at least one free grid exists.
                Spacer(Modifier.height(4.dp))
                Text("Mariage Gratuit", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                gratisGrids.forEach { grid ->
                    val formatted = TicketReceiptUtil.formatGridNumbers("MARIAGE", grid.numbers)
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Mariage  $formatted", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                        // Free rows print a fixed word in place of an amount, and their betAmount
                        // is never read here.
                        Text("GRATUIT", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                    }
                }
            }

            Spacer(Modifier.height(4.dp))
            Text("********************************", color = Color(0xFFBDBDBD), fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)

            // ── Total row
            Row(
                Modifier.fillMaxWidth().padding(vertical = 2.dp),
                Arrangement.SpaceBetween, Alignment.CenterVertically
            ) {
                Text("TOTAL", color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Black)
                // The amount comes from the server total rather than from adding paidGrids, so a
                // change to the row amounts does not change this figure.
                Text("${"%.0f".format(ticket.totalAmount)} HTG", color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Black, fontFamily = FontFamily.Monospace)
            }

            Text("********************************", color = Color(0xFFBDBDBD), fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)

            Spacer(Modifier.height(6.dp))
            // The barcode encodes the same ticketNumber printed in the "#Ticket" line, with its
            // text shown under the bars.
            Barcode128View(code = ticket.ticketNumber, height = 42.dp, showCodeText = true)

            Text(
                "Siyati : ${ticket.secureChecksum.take(22)}...",
                color = Color.Gray, fontSize = 9.sp, fontFamily = FontFamily.Monospace
            )

            Spacer(Modifier.height(4.dp))
            // The footer note is drawn even when empty, unlike the slogan and mariage-gratis
            // lines, which are guarded.
            Text(
                text = lotteryFooterNote,
                color = Color(0xFF424242), fontSize = 9.sp, fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center, lineHeight = 12.sp
            )

            // The green promotional line appears only when its text is non-empty.
            if (lotteryMariageGratis.isNotEmpty()) {
                Text(
                    text = lotteryMariageGratis,
                    color = Color(0xFF2E7D32), fontSize = 9.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            // The provider credit is the last element and is drawn unconditionally.
            Text(lotteryProvider, color = Color(0xFF757575), fontSize = 8.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        }
    }
}
