/*
 * Shows a row of a small check icon, a 4 dp gap and a bold white label, in Creole or French,
 * ending with the number of combinations in parentheses.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.engine.GeneratedCombination

class ApplyCountLabel(
    private val isCreole: Boolean,
    private val finalCombinations: List<GeneratedCombination>,
) {
    /**
     * As a RowScope extension, it can only be invoked inside a row scope, such as a Material
     * button's content lambda.
     */
    @Composable
    operator fun RowScope.invoke() {
        Icon(Icons.Default.Check, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        // With isCreole false and three combinations, this reads APPLIQUER AU TICKET (3); an empty
        // list shows (0).
        Text("${if (isCreole) "APLIKE NAN FICH (" else "APPLIQUER AU TICKET ("}${finalCombinations.size})", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black)
    }
}
