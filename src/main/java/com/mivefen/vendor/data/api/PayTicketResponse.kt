/*
 * Payment reply with a success flag, a message and a vendor result that may be null.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class PayTicketResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("vendor") val vendor: PayVendorResult?,
)
