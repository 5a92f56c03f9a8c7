/*
 * Draws the white close-button label inside a row at 12 sp, in Creole when isHt is true and French
 * otherwise.
 */
package com.mivefen.vendor.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.CloseButtonText(isHt: Boolean) {
    Text(if (isHt) "Fèmen" else "Fermer", color = Color.White, fontSize = 12.sp)
}
