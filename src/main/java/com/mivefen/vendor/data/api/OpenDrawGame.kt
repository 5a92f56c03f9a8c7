/*
 * Game record nested in each open draw, carrying its code, name and bet bounds.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class OpenDrawGame(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("minBetAmount") val minBetAmount: Double? = 5.0,
    @SerializedName("maxBetAmount") val maxBetAmount: Double? = 1000.0,
)
