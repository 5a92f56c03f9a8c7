/*
 * Gson-mapped batch sync reply with the server time, a summary, per-ticket processing results, and
 * a delta of changes.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class BatchSyncResponse(
    @SerializedName("serverTime")
    val serverTime: String,
    @SerializedName("summary")
    val summary: SyncSummary,
    @SerializedName("processedTickets")
    val processedTickets: List<ProcessedSyncTicket>,
    @SerializedName("delta")
    val delta: SyncDelta
)
