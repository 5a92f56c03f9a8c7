package com.mivefen.vendor.engine

/**
 * Ticket totals breakdown per type with grand total.
 */
data class TicketTotalResult(
    val boletTotal: Double,
    val loto3Total: Double,
    val loto4Total: Double,
    val loto5Total: Double,
    val mariageTotal: Double,
    val unitTotal: Double,
    val drawCount: Int,
    val grandTotal: Double,
    val totalCombinationCount: Int
)
