/*
 * Receives the outcome of a ticket lookup started by SellTicketSearchAction and applies it to the
 * sell screen state. A non-null ticket goes to loadTicketToEdit along with the five line lists and
 * the two auto-source states. After that, the dialog closes and a long toast confirms the load. A
 * null result keeps the dialog open and puts the not-found text in searchCodeError.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

internal class SellTicketSearchResultHandler(
    private val context: Context,
    private val currentLanguage: AppLanguage,
    private val isSearchingCode: MutableState<Boolean>,
    private val boletLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto3Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto4Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto5Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val maryajLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val lastBoletSourcesForLoto4: MutableState<List<String>>,
    private val lastBoletSourcesForMaryaj: MutableState<List<String>>,
    private val showSearchCodeDialog: MutableState<Boolean>,
    private val searchCodeError: MutableState<String?>
) : Function1<com.mivefen.vendor.data.api.VendorTicketItem?, Unit> {
    override fun invoke(item: com.mivefen.vendor.data.api.VendorTicketItem?) {
        // Cleared before branching so the spinner stops on both success and not-found; without it,
        // the button would stay in its loading state.
        isSearchingCode.value = false
        if (item != null) {
            // The parameters are renamed on the way in: boletLines becomes directLines,
            // maryajLines becomes marriageLines, and the two lastBoletSources states become
            // autoLastLoto4 and autoLastMarriage.
            loadTicketToEdit(
                directLines = boletLines,
                loto3Lines = loto3Lines,
                loto4Lines = loto4Lines,
                loto5Lines = loto5Lines,
                marriageLines = maryajLines,
                autoLastLoto4 = lastBoletSourcesForLoto4,
                autoLastMarriage = lastBoletSourcesForMaryaj,
                ticket = item
            )
            // Closed only after the ticket has been handed to loadTicketToEdit; on a null result,
            // the dialog stays open with searchCodeError set.
            showSearchCodeDialog.value = false
            Toast.makeText(
                context,
                Strings.t("ticket_loaded_for_modification", currentLanguage),
                Toast.LENGTH_LONG
            ).show()
        } else {
            searchCodeError.value = Strings.t("ticket_not_found", currentLanguage)
        }
    }
}
