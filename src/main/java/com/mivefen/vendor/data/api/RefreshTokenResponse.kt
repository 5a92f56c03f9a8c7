package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * A refresh answers both tokens; the caller replaces the stored pair.
 */
data class RefreshTokenResponse(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String
)
