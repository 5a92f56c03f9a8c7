/*
 * Holds one draw's result as mapped from JSON by Gson, each property bound to its key through
 * SerializedName.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass publishedAt, winningResults and validationHash because they have no
 * defaults, and Gson fills winningResults values untyped, so numeric entries arrive as Double.
 */
data class DrawResultItem(
    @SerializedName("id") val id: String,
    @SerializedName("drawNumber") val drawNumber: Int,
    @SerializedName("gameCode") val gameCode: String,
    @SerializedName("gameName") val gameName: String,
    @SerializedName("sessionName") val sessionName: String? = null,
    @SerializedName("scheduledAt") val scheduledAt: String? = null,
    @SerializedName("salesClosingAt") val salesClosingAt: String? = null,
    @SerializedName("publishedAt") val publishedAt: String?,
    @SerializedName("winningResults") val winningResults: Map<String, Any>?,
    @SerializedName("validationHash") val validationHash: String?
)
