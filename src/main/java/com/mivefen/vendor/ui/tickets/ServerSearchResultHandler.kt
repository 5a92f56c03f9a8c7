/*
 * Applies a server ticket search result to shared UI state: a found ticket is stored and
 * previewed, and a null result sets a translated not-found error.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

internal class ServerSearchResultHandler(
    private val currentLanguage: AppLanguage,
    private val isSearchingServer: MutableState<Boolean>,
    private val serverFoundTicket: MutableState<VendorTicketItem?>,
    private val selectedTicketForPreview: MutableState<VendorTicketItem?>,
    private val serverSearchError: MutableState<String>,
) : (VendorTicketItem?) -> Unit {

    override fun invoke(found: VendorTicketItem?) {
        // The loading flag is cleared first, in both outcomes.
        this.isSearchingServer.value = false
        if (found != null) {
            this.serverFoundTicket.value = found
            this.selectedTicketForPreview.value = found
        } else {
            // On null only the error is set; any previously found ticket is left untouched.
            this.serverSearchError.value = Strings.t("ticket_not_found", this.currentLanguage)
        }
    }
}
