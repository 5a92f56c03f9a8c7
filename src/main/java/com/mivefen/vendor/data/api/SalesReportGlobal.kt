/*
 * Holds the global totals of a sales report parsed from JSON, exposing both English field names
 * and French-named aliases.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * The French aliases default from the English totals only when built from Kotlin. Gson creates
 * instances without running the constructor, so a missing JSON key leaves those fields at 0.0 or 0
 * rather than the default. Example: totalSales 1000 and prizesPaid 250 give balanceCash and
 * balanceTotale 750.
 */
data class SalesReportGlobal(
    @SerializedName("totalSales") val totalSales: Double,
    @SerializedName("ticketsCount") val ticketsCount: Int,
    @SerializedName("winningTicketsCount") val winningTicketsCount: Int,
    @SerializedName("totalWonAmount") val totalWonAmount: Double,
    @SerializedName("prizesPaid") val prizesPaid: Double,
    @SerializedName("prizesPaidCount") val prizesPaidCount: Int,
    @SerializedName("netRevenue") val netRevenue: Double,
    @SerializedName("nombreFichesVendues") val nombreFichesVendues: Int = ticketsCount,
    @SerializedName("nombreFichesGagnantes") val nombreFichesGagnantes: Int = winningTicketsCount,
    @SerializedName("ventesTotal") val ventesTotal: Double = totalSales,
    @SerializedName("ventesCash") val ventesCash: Double = totalSales,
    @SerializedName("ventesMoncash") val ventesMoncash: Double = 0.0,
    @SerializedName("paiementsPertes") val paiementsPertes: Double = prizesPaid,
    @SerializedName("balanceCash") val balanceCash: Double = totalSales - prizesPaid,
    @SerializedName("commission") val commission: Double = 0.0,
    @SerializedName("commissionRate") val commissionRate: Double = 8.0,
    @SerializedName("balanceTotale") val balanceTotale: Double = totalSales - prizesPaid
)
