package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * The vendor's ticket list; the tickets come under "items".
 */
data class TicketsListResponse(
    @SerializedName("items") val items: List<VendorTicketItem>
)
