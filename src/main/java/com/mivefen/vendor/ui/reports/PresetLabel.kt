/*
 * Renders a preset's label as small, bold, centered text in the theme's gold color with vertical
 * padding.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.ui.theme.roeGold

internal class PresetLabel(
    private val label: String,
) {
    @Composable
    operator fun invoke() {
        // At 10 sp with 4 dp above and below, the text adds 8 dp of padding to its line height.
        Text(
            text = label,
            color = roeGold,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 4.dp),
            textAlign = TextAlign.Center,
        )
    }
}
