package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * The logged-in user of a LoginResponse. vendor is null when the account is not a vendor profile.
 */
data class UserInfo(
    @SerializedName("vendor") val vendor: Vendor? = null
) {
    /** The vendor profile the login screen copies into prefs. */
    data class Vendor(
        @SerializedName("id") val id: String,
        @SerializedName("vendorCode") val vendorCode: String,
        @SerializedName("fullName") val fullName: String,
        @SerializedName("currentBalance") val currentBalance: Double
    )
}
