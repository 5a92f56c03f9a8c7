/*
 * Describes a sales report that Gson reads from JSON, binding each property to its annotated key,
 * for a period given by start and end date strings.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Global totals and per-draw rows are non-null, while the lottery, vendor, per-vendor and
 * winning-ticket sections may be absent.
 */
data class SalesReportResponse(
    @SerializedName("period")
    val period: String,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("currency")
    val currency: String = "HTG",
    @SerializedName("lottery")
    val lottery: ReportLotteryInfo? = null,
    @SerializedName("vendor")
    val vendor: ReportVendorInfo? = null,
    @SerializedName("global")
    val global: SalesReportGlobal,
    @SerializedName("byDraw")
    val byDraw: List<DrawSalesReportItem>,
    @SerializedName("byVendor")
    val byVendor: List<VendorSalesReportItem>? = null,
    @SerializedName("winningTickets")
    val winningTickets: List<WinningTicketReportItem>? = null,
)
