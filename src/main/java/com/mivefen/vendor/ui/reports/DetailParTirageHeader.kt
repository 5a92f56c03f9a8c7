/*
 * Renders the bold, gold, 12 sp "Détail Par Tirage" section title for a lazy list.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeGold

/**
 * The LazyItemScope receiver means it is called from inside an item block of a lazy list, though
 * its body uses nothing from that scope.
 */
@Composable
fun LazyItemScope.DetailParTirageHeader() {
    // Vertical padding of 4 dp keeps the title apart from the list items around it.
    Text(
        "Détail Par Tirage",
        modifier = Modifier.padding(vertical = 4.dp),
        color = roeGold,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
