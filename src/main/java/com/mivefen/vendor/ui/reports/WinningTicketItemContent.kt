/*
 * Draws one lazy list row: finds the winning ticket item by index and wraps its report content in
 * a rounded, bordered, full-width card.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mivefen.vendor.data.api.WinningTicketReportItem
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeSurface

internal class WinningTicketItemContent(
    private val items: List<WinningTicketReportItem>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]

        // Corners of 10 dp and a 1 dp themed border frame the item's report content.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = roeSurface,
            border = BorderStroke(1.dp, roeBorder),
        ) {
            WinningTicketReportContent(item)
        }
    }
}
