/*
 * Draws the save-button label inside a row in the roeBackground colour with the heaviest font
 * weight, in Creole or French by isHt.
 */
package com.mivefen.vendor.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeBackground

@Composable
internal fun RowScope.SaveButtonText(isHt: Boolean) {
    Text(if (isHt) "Anrejistre" else "Enregistrer", color = roeBackground, fontSize = 11.sp, fontWeight = FontWeight.Black)
}
