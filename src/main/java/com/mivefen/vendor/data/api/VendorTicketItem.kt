/*
 * Holds one vendor ticket as read from JSON, each property bound by @SerializedName to the key of
 * the same name: amounts, status, win and payout state, timestamps, played grids and cancellation
 * details.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Game and draw stay loose maps of String to Any, so their inner fields are read by key. When
 * built in Kotlin without them, isWinner is false, wonAmount 0.0 and payoutStatus "UNPAID".
 */
data class VendorTicketItem(
    @SerializedName("id") val id: String,
    @SerializedName("ticketNumber") val ticketNumber: String,
    @SerializedName("totalAmount") val totalAmount: Double,
    @SerializedName("status") val status: String,
    @SerializedName("isWinner") val isWinner: Boolean = false,
    @SerializedName("wonAmount") val wonAmount: Double = 0.0,
    @SerializedName("payoutStatus") val payoutStatus: String? = "UNPAID",
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("game") val game: Map<String, Any>? = null,
    @SerializedName("draw") val draw: Map<String, Any>? = null,
    @SerializedName("secureChecksum") val secureChecksum: String? = null,
    @SerializedName("playedGrids") val playedGrids: List<BetGrid>? = null,
    @SerializedName("cancelledAt") val cancelledAt: String? = null,
    @SerializedName("cancellationReason") val cancellationReason: String? = null
)
