/*
 * Draws one tab's title. Because selectedTabIndex is read during composition, the label restyles
 * whenever the selection changes.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SellTicketTabLabel(
    private val index: Int,
    private val tabName: String,
    private val selectedTabIndex: MutableState<Int>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The selected tab is drawn in Black weight and solid white. The others use Bold weight
        // and white at 70% alpha.
        Text(
            tabName,
            fontSize = 13.sp,
            fontWeight = if (selectedTabIndex.value == index) FontWeight.Black else FontWeight.Bold,
            color = if (selectedTabIndex.value == index) Color.White else Color.White.copy(alpha = 0.7f)
        )
    }
}
