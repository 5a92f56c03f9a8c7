package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Body of the vendor code + PIN login, with the device details sent alongside.
 */
data class PinLoginRequest(
    @SerializedName("code") val code: String,
    @SerializedName("pin") val pin: String,
    @SerializedName("deviceUid") val deviceUid: String,
    @SerializedName("deviceInfo") val deviceInfo: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("appVersion") val appVersion: String
)
