/*
 * Holds the system currency settings and lottery info; currency and symbol default to HTG and G
 * when the keys are absent.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class SystemSettingsResponse(
    @SerializedName("defaultCurrency") val defaultCurrency: String? = "HTG",
    @SerializedName("currencySymbol") val currencySymbol: String? = "G",
    @SerializedName("lottery") val lottery: LotteryInfo? = null
)
