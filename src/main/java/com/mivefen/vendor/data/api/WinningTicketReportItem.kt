/*
 * Describes one row of a winning-ticket report as Gson parses it from JSON.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Only drawName is nullable with a default, so Kotlin callers may omit it.
 */
data class WinningTicketReportItem(
    @SerializedName("ticketNumber") val ticketNumber: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("totalAmount") val totalAmount: Double,
    @SerializedName("wonAmount") val wonAmount: Double,
    @SerializedName("payoutStatus") val payoutStatus: String,
    @SerializedName("drawName") val drawName: String? = null
)
