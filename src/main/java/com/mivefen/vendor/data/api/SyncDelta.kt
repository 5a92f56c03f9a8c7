/*
 * Holds the synced vendor balance and credit limit, with open draws and active games kept as
 * untyped key-value maps.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class SyncDelta(
    @SerializedName("vendorBalance") val vendorBalance: Double,
    @SerializedName("creditLimit") val creditLimit: Double,
    @SerializedName("openDraws") val openDraws: List<Map<String, Any>>,
    @SerializedName("activeGames") val activeGames: List<Map<String, Any>>
)
