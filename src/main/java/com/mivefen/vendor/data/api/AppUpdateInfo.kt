/*
 * Gson-mapped details of an available app update: version name and code, APK download URL,
 * changelog text, and whether installing is mandatory.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

data class AppUpdateInfo(
    @SerializedName("latestVersionName")
    val latestVersionName: String,
    @SerializedName("latestVersionCode")
    val latestVersionCode: Int,
    @SerializedName("apkUrl")
    val apkUrl: String,
    @SerializedName("changelog")
    val changelog: String,
    @SerializedName("isMandatory")
    val isMandatory: Boolean = false
)
