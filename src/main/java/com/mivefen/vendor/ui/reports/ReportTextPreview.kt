/*
 * Shows the report text in a monospaced black preview that recomposes whenever the shared report
 * text state changes.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ReportTextPreview(
    private val printContentText: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Monospace keeps any space-padded columns in the string lined up, with 11 sp type on 15
        // sp lines.
        Text(printContentText.value, modifier = Modifier.padding(10.dp), color = Color.Black, fontSize = 11.sp,
            fontFamily = FontFamily.Monospace, lineHeight = 15.sp)
    }
}
