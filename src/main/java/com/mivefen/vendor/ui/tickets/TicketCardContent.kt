/*
 * Renders one sold ticket as a Compose card. The card has a header with the ticket number and a
 * colored status badge, a line with game, draw number, creation time and total, up to four played
 * grids, an optional winnings row, and a row of action buttons. A single isActionBlocked flag is
 * derived from the draw status, the winner fields, the draw's closing time and whether the ticket
 * was created on an earlier Haiti calendar day. That flag disables Reprint and Cancel. Results
 * leave the card through shared state: Reprint and Cancel write the ticket into the MutableState
 * holders passed in, and Replay calls onReplayTicket.
 */
package com.mivefen.vendor.ui.tickets

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeSuccess
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.TicketReceiptUtil

/**
 * Holds everything the card needs for one ticket; the two MutableState holders are written only
 * from button clicks, so whoever reads them reacts to the chosen ticket.
 */
internal class TicketCardContent(
    private val ticket: VendorTicketItem,
    private val isCreole: Boolean,
    private val context: Context,
    private val reprintTicketTarget: MutableState<VendorTicketItem?>,
    private val currentLanguage: AppLanguage,
    private val onReplayTicket: (VendorTicketItem) -> Unit,
    private val ticketToCancel: MutableState<VendorTicketItem?>,
) {
  /**
   * Invoked as TicketCardContent(...)(), so the composable body runs inside the caller's
   * composition each time that call is recomposed.
   */
  @Composable
  operator fun invoke() {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Ligne 1: Ticket Number & Status
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment =
                Alignment.CenterVertically) {
            Text(text = ticket.ticketNumber, color = Color.White, fontSize = 13.sp, fontWeight =
                   FontWeight.Black, fontFamily = FontFamily.Monospace)

            // A CONFIRMED ticket that is already marked as a winner shares the WON color, and any
            // unknown status falls back to the muted color.
            val statusColor = when (ticket.status) {
                "WON" -> roeGold
                "CONFIRMED" -> if (ticket.isWinner) roeGold else roeSuccess
                "CANCELLED" -> roeDanger
                else -> roeTextMuted
            }

            // The badge reuses the status color at 15% alpha for its fill and at full strength for
            // its border, so one color choice drives both.
            Surface(color = statusColor.copy(alpha = 0.15f), shape = RoundedCornerShape(6.dp),
                border = BorderStroke(1.dp, statusColor)) {
                StatusBadge(ticket, isCreole, statusColor)()
            }
        }

        Spacer(modifier = Modifier.height(6.dp))
        // Ligne 2: Game & Draw info
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment =
                Alignment.CenterVertically) {
            // A missing game map or missing name gives an empty string, which later hides the game
            // part entirely.
            val gameName = ticket.game?.get("name")?.toString() ?: ""
            // Numbers are cut to Int so a JSON value such as 12.0 shows as "12"; a non-numeric
            // value is shown as-is, and a missing one becomes empty, giving e.g. "Name ()".
            val drawNumber = ticket.draw?.get("drawNumber")?.let { (it as? Number)?.toInt() ?: it }?.toString() ?: ""
            val gameDrawStr = if (gameName.isNotEmpty()) "$gameName ($drawNumber)" else ""
            // The date is always shown; when there is no game name it is the only text on this
            // side.
            val formattedDate = TicketReceiptUtil.formatHaitiDateTime(ticket.createdAt)

            Text(text = if (gameDrawStr.isNotEmpty())
                    "$gameDrawStr • $formattedDate" else formattedDate, color = roeTextMuted,
                fontSize = 11.sp)

            // String.format uses the device's default locale, so 1500.5 renders as "1500.50" or
            // "1500,50" depending on that locale.
            Text(text = String.format("%.2f", ticket.totalAmount) + " HTG", color = roeGold, fontSize =
                   14.sp, fontWeight = FontWeight.Black, fontFamily = FontFamily.Monospace)
        }

        ticket.playedGrids?.let { grids ->
            if (grids.isNotEmpty()) {
                Spacer(modifier = Modifier.height(6.dp))
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment =
                        Alignment.Top) {
                    // Caps the visible grids; with 6 grids, 4 chips are drawn followed by "+2".
                    val maxDisplay = 4
                    grids.take(maxDisplay).forEach { grid ->
                        Surface(color = Color(0xFF2C3246), shape = RoundedCornerShape(4.dp)) {
                            GridNumbersLabel(grid)()
                        }
                    }
                    if (grids.size > maxDisplay) {
                        Text(text = "+${grids.size - maxDisplay}", color = roeTextMuted,
                            fontSize = 10.sp, modifier = Modifier.align(Alignment.CenterVertically))
                    }
                }
            }
        }

        // Gains si existants
        if (ticket.isWinner) {
            // The winnings row depends only on isWinner, not on the status string, so its amount
            // is shown whenever that flag is set.
            Spacer(modifier = Modifier.height(6.dp))
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment =
                    Alignment.Top) {
                Text(text = if (isCreole) "Lajan ou genyen :" else "Gain remporté :", color =
                        roeGold, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                Text(text = String.format("%.2f", ticket.wonAmount) + " HTG", color = roeGold, fontSize =
                       13.sp, fontWeight = FontWeight.Black)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Action Row: Reprint, Replay, Cancel
        val drawStatus = ticket.draw?.get("status")?.toString()?.uppercase() ?: ""
        // The draw status is uppercased before matching, so "drawn" counts as DRAWN; any listed
        // status, the winner flag or a positive wonAmount blocks actions without checking times.
        val hasWonOrDrawn = listOf("CLOSED", "DRAWN", "PUBLISHED", "CANCELLED").contains(drawStatus) || ticket.isWinner || ticket.wonAmount > 0

        // Bloqué si le tirage est clos, si la vente est fermée ou si le ticket date d'un jour précédent
        val isActionBlocked = if (hasWonOrDrawn) {
            true
        } else {
            // The sales closing time is preferred, and the scheduled draw time is the fallback
            // when it is absent.
            val closingTimeIsoStr = ticket.draw?.get("salesClosingAt")?.toString()
                ?: ticket.draw?.get("scheduledAt")?.toString()
            // An empty string or a failed parse leaves targetCal null, which counts as not past
            // closing.
            val targetCal = closingTimeIsoStr?.let { if (it.isNotEmpty())
                    TicketReceiptUtil.parseHaitiCalendar(it) else null }
            val isPastClosingTime = targetCal?.let { System.currentTimeMillis() >= it.timeInMillis }
              ?: false

            // Compares the creation date with today in the Haiti time zone, year first and then
            // day of year. A ticket made on 31 December seen on 1 January is therefore from an old
            // day, as is one made at 23:50 the previous evening. An unparseable createdAt never
            // blocks.
            val createdCal = TicketReceiptUtil.parseHaitiCalendar(ticket.createdAt)
            val isFromOldDay = if (createdCal != null) {
                val nowCal = java.util.Calendar.getInstance(TicketReceiptUtil.HAITI_TIMEZONE)
                createdCal.get(java.util.Calendar.YEAR) < nowCal.get(java.util.Calendar.YEAR) ||
                        (createdCal.get(java.util.Calendar.YEAR) == nowCal.get(java.util.Calendar.YEAR) &&
                                createdCal.get(java.util.Calendar.DAY_OF_YEAR) < nowCal.get(java.util.Calendar.DAY_OF_YEAR))
            } else false

            // Either condition alone blocks reprint and cancel for a ticket whose draw status and
            // winnings would otherwise allow them.
            isPastClosingTime || isFromOldDay
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically) {
            // Reprint button
            OutlinedButton(onClick = {
                if (isActionBlocked) {
                    android.widget.Toast.makeText(context, if (isCreole)
                            "Operasyon sa a pa pèmèt (tiraj fèmen osnon ou gen gen gen)" else "Cette opération n'est pas autorisée (tirage clos ou gain gagné)",
                        android.widget.Toast.LENGTH_LONG).show()
                } else {
                    // Reprinting is not done here; the card only publishes the ticket through the
                    // shared state.
                    reprintTicketTarget.value = ticket
                }
            }, enabled = !isActionBlocked, modifier = Modifier.height(32.dp), shape =
                    RoundedCornerShape(8.dp), colors = ButtonDefaults.outlinedButtonColors(contentColor
                    = Color(0xFF38BDF8), disabledContentColor = Color(0xFF64748B)), border =
                    BorderStroke(1.dp,
                    if (isActionBlocked) Color(0xFF334155) else Color(0xFF38BDF8).copy(alpha = 0.5f)),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)) {
                // The RowScope of the button content is passed on so the label can lay itself out
                // inside the button row.
                PrintIconLabel(currentLanguage)(this)
            }

            Spacer(modifier = Modifier.width(6.dp))
            // Replay button
            OutlinedButton(onClick = {
                onReplayTicket(ticket)
            },
                modifier = Modifier.height(32.dp), shape = RoundedCornerShape(8.dp), colors =
                    ButtonDefaults.outlinedButtonColors(contentColor = roeGold), border =
                    BorderStroke(1.dp, roeGold.copy(alpha = 0.6f)),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)) {
                // Replay always calls onReplayTicket and is never disabled; only the label
                // receives the blocked flag.
                EditIconLabel(isActionBlocked, isCreole, currentLanguage)(this)
            }

            // Cancel button
            if (ticket.status == "CONFIRMED") {
                // This spacer and the Cancel button exist only for CONFIRMED tickets, so other
                // statuses end the row at Replay.
                Spacer(modifier = Modifier.width(6.dp))
                OutlinedButton(onClick = {
                    if (isActionBlocked) {
                        android.widget.Toast.makeText(context, if (isCreole)
                                "Ou pa ka anile epi. Biwo dwe fè l." else "L'annulation n'est pas autorisée (Tirage clos ou gagnant). Veuillez contacter le bureau.",
                            android.widget.Toast.LENGTH_LONG).show()
                    } else {
                        // As with reprint, the cancellation itself happens elsewhere; this only
                        // records which ticket was chosen.
                        ticketToCancel.value = ticket
                    }
                }, enabled = !isActionBlocked, modifier = Modifier.height(32.dp), shape =
                        RoundedCornerShape(8.dp), colors = ButtonDefaults.outlinedButtonColors(contentColor
                        = roeDanger, disabledContentColor = Color(0xFF64748B)), border =
                        BorderStroke(1.dp, if (isActionBlocked) Color(
                            0xFF334155) else roeDanger.copy(alpha = 0.5f)), contentPadding =
                        PaddingValues(horizontal = 8.dp, vertical = 4.dp)) {
                    // The button content gets the blocked flag and the language so its label can
                    // follow the same enabled state as the button.
                    CancelSaleButtonContent(isActionBlocked, currentLanguage, isCreole)
                }
            }
        }
    }
  }
}
