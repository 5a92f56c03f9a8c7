package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

// --- Control Summary ---

data class ControlSummaryResponse(
    @SerializedName("vendorId") val vendorId: String,
    @SerializedName("vendorCode") val vendorCode: String,
    @SerializedName("vendorName") val vendorName: String,
    @SerializedName("posAddress") val posAddress: String? = null,
    @SerializedName("date") val date: String,
    @SerializedName("totalSales") val totalSales: Double,
    @SerializedName("ticketsCount") val ticketsCount: Int,
    @SerializedName("commissionRate") val commissionRate: Double,
    @SerializedName("commissionAmount") val commissionAmount: Double,
    @SerializedName("prizesPaid") val prizesPaid: Double,
    @SerializedName("prizesPaidCount") val prizesPaidCount: Int,
    @SerializedName("unpaidPrizesAmount") val unpaidPrizesAmount: Double = 0.0,
    @SerializedName("unpaidPrizesCount") val unpaidPrizesCount: Int = 0,
    @SerializedName("shortfallAmount") val shortfallAmount: Double = 0.0,
    @SerializedName("centralCreditsAmount") val centralCreditsAmount: Double = 0.0,
    @SerializedName("netDueToOwner") val netDueToOwner: Double,
    @SerializedName("cashInHand") val cashInHand: Double,
    @SerializedName("currentBalance") val currentBalance: Double,
    @SerializedName("currency") val currency: String = "HTG",
    @SerializedName("recentTransactions") val recentTransactions: List<VendorTransactionItem>? = null
)
