/*
 * Shows a muted 11 sp "Annuler" label for a cancel button.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeTextMuted

/**
 * The RowScope receiver means it can only be called from row content, such as a Button's content
 * lambda.
 */
@Composable
fun RowScope.CancelButtonLabel() {
    Text("Annuler", color = roeTextMuted, fontSize = 11.sp)
}
