/*
 * Holds the result of checking one ticket, as Gson reads it from a JSON reply: whether it is
 * genuine, its game and draw, any winnings, and its payout state.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key fixes the JSON name, so renaming a property here leaves the wire format
 * unchanged.
 */
data class VerifyTicketResponse(
    @SerializedName("ticketId") val ticketId: String,
    @SerializedName("ticketNumber") val ticketNumber: String,
    @SerializedName("isAuthentic") val isAuthentic: Boolean,
    @SerializedName("gameName") val gameName: String,
    @SerializedName("drawNumber") val drawNumber: Int,
    @SerializedName("wonAmount") val wonAmount: Double,
    @SerializedName("isWinner") val isWinner: Boolean,
    @SerializedName("payoutStatus") val payoutStatus: String,
    @SerializedName("statusKey") val statusKey: String,
    @SerializedName("statusLabel") val statusLabel: String,
    @SerializedName("canBePaid") val canBePaid: Boolean
)
