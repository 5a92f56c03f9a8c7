/*
 * Draws the gold date-range icon with "Ouvrir calendrier" as its accessibility label;
 * CalendrierIcon draws the same image with a different label.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeGold

@Composable
fun OpenCalendarIcon() {
    Icon(
        imageVector = Icons.Default.DateRange,
        contentDescription = "Ouvrir calendrier",
        tint = roeGold
    )
}
