/*
 * Gson-mapped single bet grid holding the chosen numbers as strings and the stake amount.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin, multiplier defaults to 1 and option, gameType and isGratis default to
 * null.
 */
data class BetGrid(
    @SerializedName("numbers")
    val numbers: List<String>,
    @SerializedName("betAmount")
    val betAmount: Double,
    @SerializedName("multiplier")
    val multiplier: Int? = 1,
    @SerializedName("option")
    val option: String? = null,
    @SerializedName("gameType")
    val gameType: String? = null,
    @SerializedName("isGratis")
    val isGratis: Boolean? = null
)
