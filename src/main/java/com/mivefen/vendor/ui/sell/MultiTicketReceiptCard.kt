/*
 * Builds one receipt card in Jetpack Compose for a sale that covers several draws, given as a list
 * of sell responses that share the same bet lines. The header, date, POS id, bet lines and
 * signature come from the first ticket only. The draw list, grand total and barcodes loop over
 * every ticket. Bet lines are split once, before layout, into paid and free groups, and the
 * per-draw sum uses only the paid group. Short helpers at the end each assign one value into a
 * given MutableState holder.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.SellTicketResponse
import com.mivefen.vendor.util.Barcode128View
import com.mivefen.vendor.util.DrawPeriodBadge
import com.mivefen.vendor.util.LotteryLogoView
import com.mivefen.vendor.util.TicketReceiptUtil
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.engine.BetCalculationMode
import com.mivefen.vendor.engine.EngineGameType
import com.mivefen.vendor.engine.GeneratedCombination
import com.mivefen.vendor.engine.SourceBetRule

/**
 * Accent colour marked internal so other files in this module can reuse it; here it colours the
 * multi-draw title.
 */
internal val TopBarPurple = Color(0xFF6236FF)

/**
 * Stateless composable: every value comes from its arguments, so the totals are recomputed on each
 * recomposition without remember. The tickets list must not be empty, because tickets.first()
 * throws NoSuchElementException on an empty list.
 */
@Composable
fun MultiTicketReceiptCard(
    tickets: List<SellTicketResponse>,
    lotteryLogoUrl: String,
    lotteryHeaderNote: String,
    lotteryName: String,
    lotterySlogan: String,
    lotteryBankRef: String,
    lotteryPhone: String,
    lotteryFooterNote: String,
    lotteryMariageGratis: String,
    lotteryProvider: String,
    deviceUuid: String,
    defaultGrids: List<BetGrid>
) {
    // Take common data from the first ticket
    val first = tickets.first()
    // The printed date is the first ticket's creation time; each draw's own time appears only in
    // the draw list below.
    val dateTime = TicketReceiptUtil.formatHaitiDateTimeSeconds(first.createdAt)
    
    // Sum of the paid bet amounts for a single draw, filled from regularGrids further down; free
    // lines add nothing to it.
    var totalPerDraw = 0.0
    // Sum of each ticket's own totalAmount, not totalPerDraw times the ticket count; for example,
    // two tickets reporting 150 each give 300.
    var grandTotal = 0.0
    
    // Sum totals from all tickets
    tickets.forEach { ticket ->
        grandTotal += ticket.totalAmount
    }
    
    // Bet lines from the first ticket, or the default grids when it has none
    val grids = first.playedGrids ?: defaultGrids
    // Only a null playedGrids falls back to defaultGrids; an empty list stays empty and prints no
    // bet lines. A null isGratis counts as paid, because only an exact true selects the free list,
    // so every grid lands in exactly one of the two lists.
    val regularGrids = grids.filter { it.isGratis != true }
    val gratisGrids = grids.filter { it.isGratis == true }
    
    // Example: paid lines of 50 and 100 plus one free line give a totalPerDraw of 150.
    regularGrids.forEach { grid -> totalPerDraw += grid.betAmount }

    val shape = RoundedCornerShape(8.dp)

    // White card with a light 1 dp border and a 2 dp shadow, its corners rounded by shape.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 2.dp,
        border = BorderStroke(1.dp, Color(0xFFE0E0E0))
    ) {
        // Every section below stacks in this single column and is centred. Rows that use
        // fillMaxWidth with SpaceBetween still push their value to the right edge.
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ── Header Lotto Branding ──
            LotteryLogoView(lotteryLogoUrl)
            
            Text(
                lotteryHeaderNote,
                color = Color(0xFF616161),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
            Text(
                lotteryName.uppercase(),
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center
            )
            // The slogan line is left out when empty, so it leaves no blank gap.
            if (lotterySlogan.isNotEmpty()) {
                Text(
                    lotterySlogan,
                    color = Color(0xFF424242),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // The bank reference and its separator are dropped when the reference is empty. The
            // phone is always printed; when it is empty, only "Tel: " remains.
            Text(
                text = if (lotteryBankRef.isNotEmpty()) "$lotteryBankRef • Tel: $lotteryPhone" else "Tel: $lotteryPhone",
                color = Color(0xFF616161),
                fontSize = 10.sp
            )
            
            // POS ID: vendor code, or the start of the device UUID
            Text(
                text = "POS: ${first.vendorCode ?: deviceUuid.take(16)}",
                color = Color(0xFF757575),
                fontSize = 10.sp,
                fontFamily = FontFamily.Monospace
            )
            Text(
                text = "Dat & Lè: $dateTime",
                color = Color(0xFF212121),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )

            Spacer(Modifier.height(4.dp))
            // Fixed asterisk separator in monospace, repeated between the sections of the card.
            Text(
                "********************************",
                color = Color(0xFFBDBDBD),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )
            Text(
                "FICHE MULTI-TIRAGES",
                color = TopBarPurple,
                fontSize = 13.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 0.5.sp
            )
            // The draw count is the number of tickets, one ticket per draw.
            Text(
                text = "${tickets.size} Tiraj Chwazi",
                color = Color.DarkGray,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))

            // ── Draw Selected Section ──
            tickets.forEachIndexed { index, ticket ->
                val scheduledAt = ticket.scheduledAt ?: ticket.createdAt
                // scheduledAt falls back to createdAt, so both the name helper and the period
                // helper always receive a time value.
                val niceName = TicketReceiptUtil.formatDrawDisplayName(ticket.gameName, ticket.drawNumber, scheduledAt, ticket.sessionName)
                val drawPeriod = TicketReceiptUtil.drawPeriodLabel(ticket.gameName, scheduledAt, ticket.sessionName)
                
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column all the width left after the badge, so a
                    // long draw name wraps instead of pushing the badge off the row.
                    Column(modifier = Modifier.weight(1f)) {
                        // Numbering starts at 1 from the zero-based forEachIndexed index.
                        Text(
                            text = "${index + 1}. $niceName",
                            color = Color.Black,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "Tikè: ${ticket.ticketNumber}",
                            color = Color(0xFF424242),
                            fontSize = 10.sp,
                            fontFamily = FontFamily.Monospace
                        )
                    }
                    DrawPeriodBadge(drawPeriod)
                }
            }

            Text(
                "********************************",
                color = Color(0xFFBDBDBD),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )
            Spacer(Modifier.height(3.dp))

            // ── Bets shared ──
            regularGrids.forEach { grid ->
                val niceGameName = TicketReceiptUtil.formatGameLabel(grid.gameType, grid.numbers)
                val formattedNums = TicketReceiptUtil.formatGridNumbers(grid.gameType, grid.numbers)
                
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 1.5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "$niceGameName  $formattedNums",
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace
                    )
                    // "%.0f" with Locale.US prints a whole amount in ASCII digits whatever the
                    // device locale; fractions round half-up, so 37.5 shows as 38.
                    Text(
                        text = "${String.format(java.util.Locale.US, "%.0f", grid.betAmount)} HTG",
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace
                    )
                }
            }

            // The whole free section, heading included, appears only when at least one free grid
            // exists.
            if (gratisGrids.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    "Mariage Gratuit",
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                gratisGrids.forEach { grid ->
                    val formattedNums = TicketReceiptUtil.formatGridNumbers("MARIAGE", grid.numbers)
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Mariage  $formattedNums",
                            color = Color.Black,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )
                        Text(
                            text = "GRATUIT",
                            color = Color.Black,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )
                    }
                }
            }

            Spacer(Modifier.height(4.dp))
            Text(
                "********************************",
                color = Color(0xFFBDBDBD),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )

            // ── Totals ──
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Miz pa tiraj:", color = Color.Gray, fontSize = 11.sp)
                // Per-draw figure from the paid lines only, rounded the same way as the bet
                // amounts.
                Text("${String.format(java.util.Locale.US, "%.0f", totalPerDraw)} HTG", color = Color.Black, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Kantite tiraj:", color = Color.Gray, fontSize = 11.sp)
                // The multiplier shown is the ticket count. The grand total below is not this
                // product; it is summed from the tickets' own totals.
                Text("x ${tickets.size}", color = Color.Black, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("TOTAL JENERAL", color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Black)
                // Same whole-number US formatting as the other amounts, printed larger as the
                // final figure.
                Text(
                    text = "${String.format(java.util.Locale.US, "%.0f", grandTotal)} HTG",
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = FontFamily.Monospace
                )
            }

            Text(
                "********************************",
                color = Color(0xFFBDBDBD),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )
            Spacer(Modifier.height(6.dp))

            // ── Barcodes for each ticket ──
            tickets.forEach { ticket ->
                val shortTitle = "${TicketReceiptUtil.formatShortDrawName(ticket.gameName, null, ticket.scheduledAt, ticket.sessionName)} (#${ticket.ticketNumber})"
                // Unlike the draw list, the title above passes scheduledAt without the createdAt
                // fallback and passes null as the draw number.
                Text(
                    text = shortTitle,
                    color = Color.DarkGray,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace
                )
                // One barcode per ticket encodes its ticketNumber. The number already appears in
                // the title line, so the barcode's own text is hidden.
                Barcode128View(code = ticket.ticketNumber, height = 36.dp, showCodeText = false)
                // This spacing separates the blocks of consecutive tickets.
                Spacer(Modifier.height(4.dp))
            }

            // Signature text is secureChecksum when present, otherwise the ticket number, cut to
            // its first 22 characters; "..." is added even when the value is shorter.
            Text(
                "Siyati : ${(first.secureChecksum ?: first.ticketNumber).take(22)}...",
                color = Color.Gray,
                fontSize = 9.sp,
                fontFamily = FontFamily.Monospace
            )
            
            Spacer(Modifier.height(4.dp))
            // The footer note always prints, even when empty, unlike the optional free-line note
            // below.
            Text(
                text = lotteryFooterNote,
                color = Color(0xFF424242),
                fontSize = 9.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 12.sp
            )
            // The free-line promotional note appears only when it is non-empty; the provider line
            // after it always prints.
            if (lotteryMariageGratis.isNotEmpty()) {
                Text(
                    text = lotteryMariageGratis,
                    color = Color(0xFF2E7D32),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = lotteryProvider,
                color = Color(0xFF757575),
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

// Small state-setter callbacks used by the sell ticket screen and its combination dialog,
// each of which stores a new value into a MutableState.
fun setSellSet(state: MutableState<Set<String>>, set: Set<String>) {
    // Assigning value through the MutableState makes Compose recompose whatever reads this state.
    state.value = set
}

/**
 * Private, so only code in this file can use it; it swaps in the whole missing-amount list at
 * once.
 */
private fun setSellMissingLines(state: MutableState<List<MissingAmountLine>>, list: List<MissingAmountLine>) {
    state.value = list
}

/**
 * The passed set replaces the held one as a whole, so readers see the new instance rather than an
 * in-place change.
 */
fun setCombinationGameTypes(state: MutableState<Set<EngineGameType>>, set: Set<EngineGameType>) {
    state.value = set
}

/**
 * The selected calculation mode is replaced as a single value.
 */
fun setCombinationBetMode(state: MutableState<BetCalculationMode>, mode: BetCalculationMode) {
    state.value = mode
}

fun setCombinationRule(state: MutableState<SourceBetRule>, rule: SourceBetRule) {
    state.value = rule
}

/**
 * The generated results list is replaced as a whole; the previous list is not merged with the new
 * one.
 */
fun setCombinationResults(state: MutableState<List<GeneratedCombination>>, list: List<GeneratedCombination>) {
    state.value = list
}
