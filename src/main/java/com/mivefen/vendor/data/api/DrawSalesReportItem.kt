/*
 * Holds one draw's sales and winnings totals, read by Gson from JSON keys that match each field
 * name; because every parameter has a default, the class can be built with no arguments.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class DrawSalesReportItem(
    @SerializedName("drawId")                val drawId: String = "",
    @SerializedName("drawNumber")            val drawNumber: Int = 0,
    @SerializedName("scheduledAt")           val scheduledAt: String? = "",
    @SerializedName("gameId")                val gameId: String = "",
    @SerializedName("gameName")              val gameName: String = "",
    @SerializedName("gameCode")              val gameCode: String = "",
    @SerializedName("ticketsCount")          val ticketsCount: Int = 0,
    @SerializedName("totalSales")            val totalSales: Double = 0.0,
    @SerializedName("winningTicketsCount")   val winningTicketsCount: Int = 0,
    @SerializedName("wonAmount")             val wonAmount: Double = 0.0,
)
