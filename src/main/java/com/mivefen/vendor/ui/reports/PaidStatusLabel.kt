/*
 * Renders a small bold white text label for a paid flag: true shows P with its Creole word, false
 * shows NP with its Creole word.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PaidStatusLabel(isPaid: Boolean) {
    Text(
        text = if (isPaid) "P (Peyé)" else "NP (Non Peyé)",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
