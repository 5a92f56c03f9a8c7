/*
 * Draws the caption for one source-bet rule option and styles it by whether that rule is the one
 * held in the shared selection state. Reading sourceBetRule.value during composition makes the
 * caption recolour on its own when another rule is picked.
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

import com.mivefen.vendor.engine.SourceBetRule

class SourceBetRuleLabel(
    private val rule: SourceBetRule,
    private val label: String,
    private val sourceBetRule: MutableState<SourceBetRule>
) {

        @Composable
        operator fun invoke() {
                                // A rule counts as selected when it equals the current value. It
                                // may then be the only rule, or one of several, shown this way.
                                val isSelected = sourceBetRule.value == rule
                                // Only the colour changes with selection: white when selected,
                                // slate otherwise. The text, size and weight stay the same.
                                Text(
                                    text = label, modifier = Modifier.padding(vertical = 5.dp),
                                    color = if (isSelected) Color.White else Color(0xFF334155),
                                    fontSize = 10.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                                )
    }
}
