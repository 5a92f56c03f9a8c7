/*
 * Returns a lambda that only sets soldTicketResults to null when invoked.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

fun clearSoldTicketResults(
    soldTicketResults: MutableState<List<com.mivefen.vendor.data.api.SellTicketResponse>?>
) = { soldTicketResults.value = null }
