/*
 * Renders the bold caption for the pay-confirmation button inside a Row. The text depends on isHt,
 * and no colour is set, so the surrounding button's content colour applies.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

private class ConfirmPayLabel(
    private val isHt: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            if (isHt) "WI, PEYE KLIYAN AN" else "OUI, PAYER",
            fontWeight = FontWeight.Black
        )
    }
}
