package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/** Company and ticket settings, with a default for every field. */
data class LotteryInfo(
    @SerializedName("companyName")       val companyName: String = "SAMPLE LOTTERY",
    @SerializedName("companySlogan")     val companySlogan: String? = "Juétwèt",
    @SerializedName("companyPhone")      val companyPhone: String? = "55501234",
    @SerializedName("companyAddress")    val companyAddress: String? = "Example City",
    @SerializedName("bankRef")           val bankRef: String? = "Bank 6",
    @SerializedName("logoUrl")           val logoUrl: String? = "",
    @SerializedName("ticketHeaderNote")  val ticketHeaderNote: String? = "*** ORIGINAL FICHE ***",
    @SerializedName("ticketFooterNote")  val ticketFooterNote: String? = "FICH SA VALAB SELMAN POU 90 JOU. FICHE PAYABLE AU PORTEUR.",
    @SerializedName("ticketProviderInfo") val ticketProviderInfo: String? = "SAMPLE-SOFT",
    @SerializedName("ticketValidityDays") val ticketValidityDays: Int = 90,
    @SerializedName("mariageGratuitNote") val mariageGratuitNote: String? = "MARYAJ GRATIS 1500 GDES",
)
