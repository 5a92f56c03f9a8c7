/*
 * Shows the status line of a verified ticket. The four known statusKey values map to fixed text in
 * one of two wordings chosen by isHt.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.data.api.VerifyTicketResponse
import com.mivefen.vendor.ui.theme.roeGold

private class PaidStatusText(
    private val res: VerifyTicketResponse,
    private val isHt: Boolean,
    private val isWinner: Boolean,
    private val isAlreadyPaid: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Any other key falls back to the response's own statusLabel, shown unchanged whatever
        // isHt is. An example is a key absent from this list.
        val statusText = when (res.statusKey) {
            "PENDING_DRAW" -> if (isHt) "TIRAJ POKO SÒTI" else "TIRAGE EN COURS"
            "WINNER" -> if (isHt) "🏆 FICH SA A GANYEN !" else "🏆 TICKET GAGNANT !"
            "NOT_A_WINNER" -> if (isHt) "FICH PA GANYEN" else "TICKET NON GAGNANT"
            "ALREADY_PAID" -> if (isHt) "FICH LA TE PEYE DEJA" else "TICKET DÉJÀ PAYÉ"
            else -> res.statusLabel
        }
        // The colour comes from the isWinner and isAlreadyPaid flags passed in, not from
        // statusKey. It is white if either flag is true and gold otherwise, so it can disagree
        // with the text above.
        Text(
            text = statusText,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (isWinner || isAlreadyPaid) Color.White else roeGold,
            fontSize = 13.sp,
            fontWeight = FontWeight.Black
        )
    }
}
