/*
 * Draws the contents of the pay button inside a Row. It places a payments icon and an 8dp gap
 * before white bold text that includes the response's wonAmount, in the wording chosen by isHt.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.data.api.VerifyTicketResponse
import java.util.Locale

private class PaymentAmountRowLabel(
    private val isHt: Boolean,
    private val res: VerifyTicketResponse,
) {
    @Composable
    operator fun RowScope.invoke() {
        Icon(Icons.Default.Payments, contentDescription = null, tint = Color.White)
        Spacer(Modifier.width(8.dp))
        // Locale.US pins a dot as the decimal separator and keeps two places with no grouping. For
        // example, a wonAmount of 1500.5 becomes "1500.50" on every device, where some locales
        // would print "1500,50".
        val amountStr = String.format(Locale.US, "%.2f", res.wonAmount)
        Text(
            text = if (isHt) "PEYE FICH SA A (${amountStr} G)" else "PAYER CE TICKET (${amountStr} G)",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Black
        )
    }
}
