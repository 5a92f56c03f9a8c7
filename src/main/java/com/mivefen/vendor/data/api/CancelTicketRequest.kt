/*
 * Gson-mapped request to cancel a ticket by ID, with a French default reason if none is passed.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class CancelTicketRequest(
    @SerializedName("ticketId")
    val ticketId: String,
    @SerializedName("reason")
    val reason: String = "Annulation demandée par le vendeur"
)
