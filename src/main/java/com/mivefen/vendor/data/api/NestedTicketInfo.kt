/*
 * Ticket fields carried inside another API payload; each property is nullable and defaults to
 * null, so a missing JSON key leaves it null.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class NestedTicketInfo(
    @SerializedName("id") val id: String? = null,
    @SerializedName("ticketNumber") val ticketNumber: String? = null,
    @SerializedName("secureChecksum") val secureChecksum: String? = null,
    @SerializedName("totalAmount") val totalAmount: Double? = null,
    @SerializedName("status") val status: String? = null
)
