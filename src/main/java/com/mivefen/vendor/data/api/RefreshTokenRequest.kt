package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Body of the token refresh call.
 */
data class RefreshTokenRequest(
    @SerializedName("refreshToken") val refreshToken: String
)
