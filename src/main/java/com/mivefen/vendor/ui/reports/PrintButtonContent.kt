/*
 * Draws the content of a print button inside a row. A shared printing flag switches it between a
 * busy spinner and a print icon with a label. Because the flag is Compose state, changing it
 * recomposes the button.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class PrintButtonContent(
    private val isPrintingThermal: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // While printing, a 16 dp white spinner and "..." replace the icon and label.
        if (isPrintingThermal.value) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(4.dp)); Text("...", color = Color.White, fontSize = 11.sp)
        } else {
            // The icon has no content description, so the "Imprimer" text beside it carries the
            // meaning.
            Icon(Icons.Default.Print, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
            Spacer(modifier = Modifier.width(4.dp)); Text("Imprimer", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}
