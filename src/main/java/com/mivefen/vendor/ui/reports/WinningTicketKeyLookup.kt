/*
 * Maps a list index to its item's key using the key function; an index outside items throws.
 */
package com.mivefen.vendor.ui.reports

import com.mivefen.vendor.data.api.WinningTicketReportItem

internal class WinningTicketKeyLookup(
    private val key: (WinningTicketReportItem) -> Any,
    private val items: List<WinningTicketReportItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
