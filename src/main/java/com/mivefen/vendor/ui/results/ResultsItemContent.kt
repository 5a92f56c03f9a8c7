package com.mivefen.vendor.ui.results

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mivefen.vendor.data.api.DrawResultItem
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.util.TicketReceiptUtil

// One result card in the results list, framed by a bordered surface.
@Composable
fun LazyItemScope.ResultsItemContent(item: DrawResultItem, isHt: Boolean) {
    // Period is derived from the closing time, falling back to the scheduled and then published time.
    val drawPeriod = TicketReceiptUtil.getDrawPeriod(
        item.gameName,
        item.salesClosingAt ?: item.scheduledAt ?: item.publishedAt,
        item.sessionName,
    )
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = roeSurface,
        border = BorderStroke(1.dp, roeBorder),
    ) {
        // The card receives the period already resolved from the first non-null of closing,
        // scheduled and published time. When all three are null, getDrawPeriod is passed null.
        ResultsDrawResultCard(item, isHt, drawPeriod)
    }
}
