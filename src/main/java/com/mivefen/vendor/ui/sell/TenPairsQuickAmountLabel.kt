/*
 * Composable label for a ten-pairs quick-amount chip: it shows the amount with a " G" suffix and
 * turns its text white when the ten-pairs input equals this chip's amount.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class TenPairsQuickAmountLabel(
    private val quickAmt: String,
    private val tenPairsAmountInput: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
                                            // TenPairsQuickAmountClick writes this same quickAmt
                                            // string into the input, so a clicked chip always
                                            // matches, while a typed value selects a chip only if
                                            // it is the identical string.
                                            Text("$quickAmt G", modifier = Modifier.padding(vertical = 6.dp), color = if (tenPairsAmountInput.value == quickAmt) Color.White else Color(0xFF1E293B), fontSize = 11.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}
