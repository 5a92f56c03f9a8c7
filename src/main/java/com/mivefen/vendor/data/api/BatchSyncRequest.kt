/*
 * Gson-mapped batch sync request carrying the device UUID, an optional last-sync timestamp, and
 * pending ticket sales to upload.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class BatchSyncRequest(
    @SerializedName("deviceUuid")
    val deviceUuid: String,
    @SerializedName("lastSyncTimestamp")
    val lastSyncTimestamp: String? = null,
    @SerializedName("pendingTickets")
    val pendingTickets: List<SellTicketRequest>
)
