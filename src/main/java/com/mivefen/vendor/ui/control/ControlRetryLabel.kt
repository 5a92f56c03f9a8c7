/*
 * Shows bold white retry text, Haitian Creole when isHt is true and French otherwise; the RowScope
 * receiver means it can only be called inside Row content, such as a button.
 */
package com.mivefen.vendor.ui.control

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.ControlRetryLabel(
    isHt: Boolean
) {
    Text(
        text = if (isHt) "Rekòmanse" else "Recommencer",
        color = Color.White,
        fontWeight = FontWeight.Bold
    )
}
