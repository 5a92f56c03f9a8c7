/*
 * Maps a list index to its item's content type; an index outside items throws.
 */
package com.mivefen.vendor.ui.reports

import com.mivefen.vendor.data.api.WinningTicketReportItem

internal class WinningTicketContentTypeLookup(
    private val contentType: (WinningTicketReportItem) -> Any?,
    private val items: List<WinningTicketReportItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
