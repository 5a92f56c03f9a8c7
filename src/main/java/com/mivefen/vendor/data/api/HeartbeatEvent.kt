/*
 * Carries one heartbeat report: vendor, device, battery level and app version.
 */
package com.mivefen.vendor.data.api

data class HeartbeatEvent(
    val vendorId: String,
    val deviceUuid: String,
    val batteryLevel: Int,
    val appVersion: String
)
