/*
 * Draws the material refresh icon tinted with the theme gold, labelled "Actualiser" for screen
 * readers.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeGold

@Composable
fun RefreshIcon() {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = "Actualiser",
        tint = roeGold
    )
}
