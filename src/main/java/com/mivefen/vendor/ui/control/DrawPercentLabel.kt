/*
 * Shows a draw's share as a bold gold percentage with one decimal place.
 */
package com.mivefen.vendor.ui.control

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeGold

@Composable
fun DrawPercentLabel(
    drawPercent: Double
) {
    Text(
        text = "${"%.1f".format(drawPercent)}%",
        color = roeGold,
        fontSize = 10.sp,
        fontWeight = FontWeight.Black,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
