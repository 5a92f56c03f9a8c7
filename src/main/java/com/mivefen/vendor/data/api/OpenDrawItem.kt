/*
 * One draw that is open for sales: its number, status and times, with the nested game, plus an
 * optional session name and block reason.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class OpenDrawItem(
    @SerializedName("id") val id: String,
    @SerializedName("drawNumber") val drawNumber: Int,
    @SerializedName("status") val status: String,
    @SerializedName("salesClosingAt") val salesClosingAt: String,
    @SerializedName("scheduledAt") val scheduledAt: String,
    @SerializedName("game") val game: OpenDrawGame,
    @SerializedName("sessionName") val sessionName: String? = null,
    /** Raison du blocage sur ce jeu — null si autorisé. */
    @SerializedName("blockedReason") val blockedReason: String? = null,
)
