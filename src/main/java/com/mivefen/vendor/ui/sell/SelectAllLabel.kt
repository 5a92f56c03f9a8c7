/*
 * Returns a RowScope composable lambda that draws the select-all label. isCreole is captured when
 * the lambda is built and picks one of two fixed strings, styled bold at 13sp in a fixed color.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal fun selectAllLabel(isCreole: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        text = if (isCreole) "Tout chwazi" else "Tout sélectionner",
        color = Color(0xFF2563EB),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
}
