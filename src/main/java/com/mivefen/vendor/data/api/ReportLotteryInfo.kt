package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * The lottery named at the head of a sales report.
 */
data class ReportLotteryInfo(
    @SerializedName("companyName") val companyName: String
)
