/*
 * Carries a ticket sale that Gson writes under the annotated keys, naming the game, draw and
 * device and holding the bet grids.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class SellTicketRequest(
    @SerializedName("gameId")
    val gameId: String,
    @SerializedName("drawId")
    val drawId: String,
    @SerializedName("deviceUuid")
    val deviceUuid: String,
    @SerializedName("idempotencyKey")
    val idempotencyKey: String,
    @SerializedName("grids")
    val grids: List<BetGrid>,
)
