/*
 * Models the reply to a ticket sale, which may carry key fields at the top level or in a nested
 * ticket object. The getters below merge the two sources, preferring the top-level value.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class SellTicketResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("ticketNumber") val rawTicketNumber: String? = null,
    @SerializedName("secureChecksum") val rawChecksum: String? = null,
    @SerializedName("gameName") val gameName: String? = null,
    @SerializedName("drawNumber") val drawNumber: Any? = null,
    @SerializedName("scheduledAt") val scheduledAt: String? = null,
    @SerializedName("sessionName") val sessionName: String? = null,
    @SerializedName("totalAmount") val rawTotalAmount: Double? = null,
    @SerializedName("status") val status: String? = "CONFIRMED",
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("newBalance") val newBalance: Double? = null,
    @SerializedName("playedGrids") val playedGrids: List<BetGrid>? = null,
    @SerializedName("vendorCode") val vendorCode: String? = null,
    @SerializedName("posAddress") val posAddress: String? = null,
    @SerializedName("ticket") val nestedTicket: NestedTicketInfo? = null
) {
    /**
     * Example: with no top-level ticketNumber and a nested one of T1, this yields T1; with
     * neither, the fixed placeholder.
     */
    val ticketNumber: String get() = rawTicketNumber ?: nestedTicket?.ticketNumber ?: "ROE-TICKET"
    val secureChecksum: String get() = rawChecksum ?: nestedTicket?.secureChecksum ?: ""
    val totalAmount: Double get() = rawTotalAmount ?: nestedTicket?.totalAmount ?: 0.0
}
