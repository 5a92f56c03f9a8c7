package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Outcome of one queued sale in a batch sync. SyncManager drops the queued sale with this
 * idempotencyKey when status is SUCCESS or ALREADY_SYNCED.
 */
data class ProcessedSyncTicket(
    @SerializedName("idempotencyKey") val idempotencyKey: String,
    @SerializedName("status") val status: String
)
