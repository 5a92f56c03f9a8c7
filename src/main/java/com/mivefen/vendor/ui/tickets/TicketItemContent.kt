/*
 * Looks up the ticket at the given index and wraps it in a flat, bordered, rounded Surface. The
 * body comes from TicketCardContent, which receives the reprint target, replay callback and cancel
 * state unchanged.
 */
package com.mivefen.vendor.ui.tickets

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.util.AppLanguage

// One card of the tickets list; tapping it opens the ticket preview.
@Composable
internal fun LazyItemScope.TicketItemContent(
    items: List<VendorTicketItem>,
    index: Int,
    selectedTicketForPreview: MutableState<VendorTicketItem?>,
    isCreole: Boolean,
    context: Context,
    reprintTicketTarget: MutableState<VendorTicketItem?>,
    currentLanguage: AppLanguage,
    onReplayTicket: (VendorTicketItem) -> Unit,
    ticketToCancel: MutableState<VendorTicketItem?>,
) {
    // The index must be within items, or the lookup throws IndexOutOfBoundsException.
    val item = items[index]
    val shape = RoundedCornerShape(14.dp)
    val stroke = BorderStroke(1.dp, roeBorder)

    // Both elevations are zero, so the card is set apart only by its 1 dp border and surface
    // colour.
    Surface(
        modifier  = Modifier.fillMaxWidth()
            .clickable { selectedTicketForPreview.value = item },
        shape     = shape,
        color     = roeSurface,
        border    = stroke,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp) {
        // TicketCardContent is built with these values and the result is invoked at once,
        // rendering it as this Surface's content.
        TicketCardContent(
            ticket = item,
            isCreole = isCreole,
            context = context,
            reprintTicketTarget = reprintTicketTarget,
            currentLanguage = currentLanguage,
            onReplayTicket = onReplayTicket,
            ticketToCancel = ticketToCancel)()
    }
}
