/*
 * Starts a lookup of a ticket by the code typed into the search dialog. Only a non-empty trimmed
 * query starts a lookup: it sets the busy flag, clears any earlier error, and hands the query to
 * the injected onSearchTicketByNumber together with a new SellTicketSearchResultHandler. That
 * handler gets the same line lists, source states and dialog flags, so the lookup's result is
 * written straight back into the sell screen's shared state. Input made only of spaces does
 * nothing at all, leaving the busy flag and error unchanged.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.util.AppLanguage

internal class SellTicketSearchAction(
    private val onSearchTicketByNumber: (String, (com.mivefen.vendor.data.api.VendorTicketItem?) -> Unit) -> Unit,
    private val searchCodeInput: MutableState<String>,
    private val isSearchingCode: MutableState<Boolean>,
    private val searchCodeError: MutableState<String?>,
    private val context: Context,
    private val currentLanguage: AppLanguage,
    private val boletLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto3Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto4Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto5Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val maryajLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val lastBoletSourcesForLoto4: MutableState<List<String>>,
    private val lastBoletSourcesForMaryaj: MutableState<List<String>>,
    private val showSearchCodeDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Trimming turns "  123 " into "123", and input of only whitespace becomes empty.
        val query = searchCodeInput.value.trim()
        if (query.isNotEmpty()) {
            // Set before the call so SellTicketSearchButtonContent switches to its spinner; the
            // result handler clears it again as soon as it is invoked.
            isSearchingCode.value = true
            // Removes the message from a previous failed search so a stale not-found text does not
            // remain while the new lookup runs.
            searchCodeError.value = null
            onSearchTicketByNumber(
                query,
                SellTicketSearchResultHandler(
                    context = context,
                    currentLanguage = currentLanguage,
                    isSearchingCode = isSearchingCode,
                    boletLines = boletLines,
                    loto3Lines = loto3Lines,
                    loto4Lines = loto4Lines,
                    loto5Lines = loto5Lines,
                    maryajLines = maryajLines,
                    lastBoletSourcesForLoto4 = lastBoletSourcesForLoto4,
                    lastBoletSourcesForMaryaj = lastBoletSourcesForMaryaj,
                    showSearchCodeDialog = showSearchCodeDialog,
                    searchCodeError = searchCodeError
                )
            )
        }
    }
}
