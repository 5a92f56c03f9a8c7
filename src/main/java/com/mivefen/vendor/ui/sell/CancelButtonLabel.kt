/*
 * Shows a gray 12 sp cancel label, ANILE in Creole or ANNULER in French, chosen by the flag given
 * at construction.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class CancelButtonLabel(
    private val isCreole: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (isCreole) "ANILE" else "ANNULER", color = Color(0xFF64748B), fontSize = 12.sp)
    }
}
