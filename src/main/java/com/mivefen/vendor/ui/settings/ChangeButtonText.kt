/*
 * Draws the bold white label of a change button inside a row, in Haitian Creole when isHt is true
 * and French otherwise.
 */
package com.mivefen.vendor.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ChangeButtonText(isHt: Boolean) {
    Text(if (isHt) "Chanje" else "Changer", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
