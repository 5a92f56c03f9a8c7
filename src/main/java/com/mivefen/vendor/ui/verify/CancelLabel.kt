/*
 * Renders the cancel caption inside a Row, in the theme's muted text colour. The wording is chosen
 * by isHt.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeTextMuted

private class CancelLabel(
    private val isHt: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (isHt) "ANILE" else "ANNULER", color = roeTextMuted)
    }
}
