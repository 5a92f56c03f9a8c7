/*
 * Draws the small slate-grey caption for the total budget field in HTG, worded in Creole or French
 * according to isCreole.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
private fun DistributedBudgetLabel(isCreole: Boolean) {
    Text(
        text = if (isCreole) "Bidjè total pou tout konbinezon yo (HTG)" else "Budget global total (HTG)",
        color = Color(0xFF475569),
        fontSize = 10.sp
    )
}
