/*
 * Counts a sync batch's outcome: total items and how many succeeded, duplicated or were rejected.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class SyncSummary(
    @SerializedName("total") val total: Int,
    @SerializedName("success") val success: Int,
    @SerializedName("duplicates") val duplicates: Int,
    @SerializedName("rejected") val rejected: Int
)
