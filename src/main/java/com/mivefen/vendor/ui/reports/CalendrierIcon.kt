/*
 * Draws the material date-range icon tinted with the theme's gold colour, with "Calendrier" as the
 * label that accessibility services read.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeGold

@Composable
fun CalendrierIcon() {
    Icon(
        imageVector = Icons.Default.DateRange,
        contentDescription = "Calendrier",
        tint = roeGold
    )
}
