/*
 * Renders the pay-button caption inside a Row, in white, heavy 12sp type. It shows one wording
 * when isHt is true and another when it is false.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class ActionLabel(
    private val isHt: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        // The RowScope receiver means this label can only be invoked from inside a Row's content
        // lambda.
        Text(
            text = if (isHt) "PEYE" else "PAYER",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black
        )
    }
}
