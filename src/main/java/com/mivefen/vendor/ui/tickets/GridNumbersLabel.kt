/*
 * Renders one bet grid as a small grey monospace line: the numbers formatted for the grid's game
 * type, then the bet amount in parentheses.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.util.TicketReceiptUtil

internal class GridNumbersLabel(
    private val grid: BetGrid
): @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The numbers come from TicketReceiptUtil.formatGridNumbers. The amount goes through
        // toInt() and gets a G suffix, so a 50 bet ends the line with "(50G)".
        Text(
            text = "${TicketReceiptUtil.formatGridNumbers(grid.gameType, grid.numbers)} (${grid.betAmount.toInt()}G)",
            color = Color(0xFFB0B7C3),
            fontSize = 10.sp,
            fontFamily = FontFamily.Monospace,
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp)
        )
    }
}
