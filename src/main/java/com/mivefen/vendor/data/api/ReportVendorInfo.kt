package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * The vendor a sales report covers.
 */
data class ReportVendorInfo(
    @SerializedName("id") val id: String,
    @SerializedName("vendorCode") val vendorCode: String,
    @SerializedName("fullName") val fullName: String
)
