/*
 * Gson-mapped cancellation result with a success flag, a server message, and a new balance that
 * may be null.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class CancelTicketResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("newBalance")
    val newBalance: Double? = null
)
