/*
 * Formats one draw as a single summary line; its function type fits a joinToString transform.
 */
package com.mivefen.vendor.ui.control

import com.mivefen.vendor.data.api.DrawSalesReportItem
import java.util.Locale

object DrawsSummaryFormatter : (DrawSalesReportItem) -> CharSequence {
    override fun invoke(draw: DrawSalesReportItem): CharSequence {
        // Locale.US keeps a dot separator, so sales of 1234.5 print as "1234.50 G".
        return "${draw.gameName} (N°${draw.drawNumber}): ${"%.2f".format(Locale.US, draw.totalSales)} G (${draw.ticketsCount} fich)"
    }
}
