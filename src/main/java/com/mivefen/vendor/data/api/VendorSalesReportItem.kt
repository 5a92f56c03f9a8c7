package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * One vendor's line in a sales report's byVendor list.
 */
data class VendorSalesReportItem(
    @SerializedName("vendorId") val vendorId: String,
    @SerializedName("vendorCode") val vendorCode: String,
    @SerializedName("ticketsCount") val ticketsCount: Int,
    @SerializedName("totalSales") val totalSales: Double
)
