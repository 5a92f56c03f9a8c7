package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Renders the Loto 4 label of the game selection toggle.
 */
internal class Loto4LabelContent(
    private val loto4Active: Boolean
) {

    @Composable
    fun Content() {
        // The label draws no background, only a text colour: white when loto4Active, slate otherwise.
        // Contrast depends on the surface the caller places it on.
        Text("Loto 4", modifier = Modifier.padding(vertical = 6.dp), color = if (loto4Active) Color.White else Color(0xFF334155), fontSize = 11.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}
