/*
 * Body for paying a ticket from one device; the idempotency key may be left null.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class PayTicketRequest(
    @SerializedName("ticketId") val ticketId: String,
    @SerializedName("deviceUuid") val deviceUuid: String,
    @SerializedName("idempotencyKey") val idempotencyKey: String? = null,
)
