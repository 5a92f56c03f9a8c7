/*
 * Carries one vendor balance movement parsed from JSON, with the balance before and after it.
 */
package com.mivefen.vendor.data.api

import com.google.gson.annotations.SerializedName

/**
 * Both balances are kept as sent; nothing here checks them against amount. Description,
 * operatorUsername and createdAt may be null.
 */
data class VendorTransactionItem(
    @SerializedName("id") val id: String,
    @SerializedName("reference") val reference: String,
    @SerializedName("type") val type: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("balanceBefore") val balanceBefore: Double,
    @SerializedName("balanceAfter") val balanceAfter: Double,
    @SerializedName("description") val description: String? = null,
    @SerializedName("operatorUsername") val operatorUsername: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null
)
