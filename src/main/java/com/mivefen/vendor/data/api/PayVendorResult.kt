/*
 * Vendor id with its new balance after a ticket payment.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class PayVendorResult(
    @SerializedName("id") val id: String,
    @SerializedName("newBalance") val newBalance: Double,
)
