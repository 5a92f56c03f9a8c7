/*
 * Request body for verifying a ticket.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Checksum is optional and defaults to null.
 */
data class VerifyTicketRequest(
    @SerializedName("query") val query: String,
    @SerializedName("checksum") val checksum: String? = null
)
