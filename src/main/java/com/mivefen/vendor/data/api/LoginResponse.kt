/*
 * Holds the access and refresh tokens, the expiresIn value and the user details that Gson reads
 * from a login response's same-named JSON keys.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("accessToken")   val accessToken: String,
    @SerializedName("refreshToken")  val refreshToken: String,
    @SerializedName("expiresIn")     val expiresIn: Long,
    @SerializedName("user")          val user: UserInfo
)
