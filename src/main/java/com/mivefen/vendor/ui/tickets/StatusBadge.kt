/*
 * Shows a ticket's status as a bold 10sp badge in the colour the caller passes in. Known statuses
 * are translated to Creole or French, and a confirmed winning ticket reads as a winner.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.VendorTicketItem

internal class StatusBadge(
    private val ticket: VendorTicketItem,
    private val isCreole: Boolean,
    private val statusColor: Color
): @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // CONFIRMED with isWinner shows the winner word and CONFIRMED without it shows
        // "confirmed". CANCELLED maps to its translation.
        val statusDisplay = when (ticket.status) {
            "CONFIRMED" -> {
                if (ticket.isWinner) {
                    if (isCreole) "GANYAN" else "GAGNANT"
                } else {
                    if (isCreole) "KONFIME" else "CONFIRMÉ"
                }
            }
            "CANCELLED" -> if (isCreole) "ANILE" else "ANNULÉ"
            else -> ticket.status
        }
        Text(
            text = statusDisplay,
            color = statusColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Black,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
