/*
 * Fills a row with a 14 dp share icon and a bold white "Partager" label, following the same icon,
 * spacer and text pattern as PosterButtonContent but with white colouring and a smaller icon.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ShareButtonContent() {
    // A null content description leaves the icon decorative for accessibility, and the label
    // carries the meaning.
    Icon(
        Icons.Default.Share,
        null,
        modifier = Modifier.size(14.dp),
        tint = Color.White
    )
    // A 4 dp gap separates the icon from the text, as in PosterButtonContent.
    Spacer(Modifier.width(4.dp))
    Text("Partager", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
