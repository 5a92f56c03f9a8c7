/*
 * Fills a row, such as a button's content, with a small calendar icon followed by the bold "Afiche
 * Rapò" label, both in the theme's background colour.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeBackground

/**
 * The RowScope receiver lets the enclosing row lay out the icon, spacer and text side by side, in
 * that order.
 */
@Composable
fun RowScope.PosterButtonContent() {
    // A null content description marks the icon as decorative, since the text beside it already
    // names the action.
    Icon(
        Icons.Default.DateRange,
        null,
        modifier = Modifier.size(16.dp),
        tint = roeBackground
    )
    // A 4 dp gap separates the icon from the text.
    Spacer(modifier = Modifier.width(4.dp))
    Text("Afiche Rapò", color = roeBackground, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
