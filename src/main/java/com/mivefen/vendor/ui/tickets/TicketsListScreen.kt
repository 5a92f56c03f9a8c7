/*
 * Renders the ticket list from remembered MutableState holders that both this function and the
 * helper action objects it builds can read and write. On each recomposition the trimmed query
 * filters vendorTickets by ticket number; when nothing matches, a lookup can be started through
 * onSearchTicket, and serverFoundTicket, once set, is shown in place of the empty list. Three
 * nullable ticket states drive the preview, reprint and cancel dialogs. Each dialog is drawn only
 * while its state is non-null, so setting a state opens it and setting it back to null closes it.
 * The loading and cancelling flags come from the caller and only switch indicators and the cancel
 * button's enabled state.
 */
package com.mivefen.vendor.ui.tickets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.ui.theme.roeBackground
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

/**
 * The vendor's sold tickets: a search field over the loaded list (with a server search when nothing
 * matches), the ticket cards, and the preview, reprint and cancel dialogs the cards open through
 * their shared states.
 */
@Composable
fun TicketsListScreen(
    title: String,
    vendorTickets: List<VendorTicketItem>,
    isLoadingTickets: Boolean,
    isCancellingTicket: Boolean,
    currentLanguage: AppLanguage,
    vendorCode: String,
    vendorName: String,
    deviceUuid: String,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onOpenReports: () -> Unit = NoOpUnitAction,
    onReplay: (VendorTicketItem) -> Unit = NoOpTicketAction,
    onCancel: (String) -> Unit = NoOpStringAction,
    onSearchTicket: (String, (VendorTicketItem?) -> Unit) -> Unit
) {
    // Chooses between the hard-coded Creole and French labels used where no Strings key is looked
    // up, such as the refresh icon's description; it is also passed down to each ticket card.
    val isCreole = currentLanguage == AppLanguage.CREOLE
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps these holders across recompositions only, so the query, the server result and
    // any open dialog are reset when the screen leaves composition. The holders themselves, not
    // their values, are handed to the action objects so that those objects can write to them.
    val searchQuery = remember { mutableStateOf("") }
    val isSearchingServer = remember { mutableStateOf(false) }
    // Read only when the local filter finds nothing. Every keystroke resets it to null, so a
    // result found for an earlier query never appears under a new one.
    val serverFoundTicket = remember { mutableStateOf<VendorTicketItem?>(null) }
    val serverSearchError = remember { mutableStateOf("") }
    val selectedTicketForPreview = remember { mutableStateOf<VendorTicketItem?>(null) }
    val reprintTicketTarget = remember { mutableStateOf<VendorTicketItem?>(null) }
    val ticketToCancel = remember { mutableStateOf<VendorTicketItem?>(null) }

    // Surrounding spaces are dropped, so "  A12 " filters as "A12". A query made only of spaces
    // becomes empty, which hides the server-search button.
    val query = searchQuery.value.trim()
    // contains("") is true for every string, so an empty query keeps all tickets. Matching is a
    // case-insensitive substring test, so "ab" matches "XAB-01".
    val filteredTickets = vendorTickets.filter { it.ticketNumber.contains(query, ignoreCase = true) }
    // A ticket found on the server stands in for an empty local result.
    val shownTickets = filteredTickets.ifEmpty { listOfNotNull(serverFoundTicket.value) }

    // Column order is header, search field, optional server search, cancel progress bar, then the
    // list, which takes the remaining height.
    Column(modifier = Modifier.fillMaxSize().background(roeBackground).padding(14.dp)) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order matters here: size comes first, clip then rounds what is drawn after
            // it, so the background fills the rounded shape, and the border is drawn on that same
            // 12.dp shape.
            IconButton(
                onClick = onBack,
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(roeSurface)
                    .border(1.dp, roeBorder, RoundedCornerShape(12.dp))
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = Strings.t("back", currentLanguage), tint = Color.White)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = title, color = roeGold, fontSize = 17.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                // Both values are shown as given, so an empty code or name still leaves the bullet
                // separator visible.
                Text(text = "$vendorCode • $vendorName", color = roeTextMuted, fontSize = 11.sp)
            }
            Row {
                IconButton(onClick = onOpenReports) {
                    Icon(Icons.Default.Assessment, contentDescription = Strings.t("sales_reports", currentLanguage), tint = roeGold)
                }
                IconButton(onClick = onRefresh) {
                    // This description is picked from isCreole rather than from Strings, so it has
                    // only these two languages.
                    Icon(Icons.Default.Refresh, contentDescription = if (isCreole) "Rechaje" else "Actualiser", tint = roeGold)
                }
            }
        }

        Spacer(modifier = Modifier.height(10.dp))
        // Editing the text also clears any server error and any server-found ticket, because both
        // belong to the previous query.
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = {
                searchQuery.value = it
                serverSearchError.value = ""
                serverFoundTicket.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(Strings.t("search_ticket", currentLanguage), fontSize = 12.sp) },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = roeTextMuted) },
            trailingIcon = {
                if (searchQuery.value.isNotEmpty()) {
                    // The clear button exists only while the raw field text is non-empty,
                    // including text that is all spaces.
                    IconButton(onClick = ClearSearchQueryAction(searchQuery)) {
                        Icon(Icons.Default.Close, contentDescription = Strings.t("close", currentLanguage), tint = roeTextMuted)
                    }
                }
            },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedBorderColor = roeGold,
                unfocusedBorderColor = roeBorder
            )
        )

        // Nothing matches in the loaded list: the ticket is looked up on the server.
        if (query.isNotEmpty() && filteredTickets.isEmpty()) {
            // This block shows only while the trimmed query is non-empty and the local filter
            // returned no tickets.
            Spacer(modifier = Modifier.height(8.dp))
            // The flag is set before onSearchTicket is called, which disables the button so a
            // second lookup cannot start meanwhile. Setting it back depends on the result handler,
            // which receives the same state holder. The query sent is the trimmed value at click
            // time.
            OutlinedButton(
                onClick = {
                    isSearchingServer.value = true
                    serverSearchError.value = ""
                    onSearchTicket(query, ServerSearchResultHandler(currentLanguage, isSearchingServer,
                        serverFoundTicket, selectedTicketForPreview, serverSearchError))
                },
                enabled = !isSearchingServer.value,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The spinner takes the label's place inside the button while a lookup is running.
                if (isSearchingServer.value) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), color = roeGold, strokeWidth = 2.dp)
                } else {
                    Text(Strings.t("search_server", currentLanguage), color = roeGold, fontWeight = FontWeight.Bold)
                }
            }
            // An empty string means no error, so nothing is drawn until the handler stores a
            // message.
            if (serverSearchError.value.isNotEmpty()) {
                Text(serverSearchError.value, color = roeDanger, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
            }
        }

        // The bar reflects a cancel request the caller is running; the cancel dialog's button
        // reads the same flag.
        if (isCancellingTicket) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(top = 6.dp), color = roeGold)
        }
        Spacer(modifier = Modifier.height(10.dp))

        // While loading, the whole list, including any server-found ticket, is replaced by a
        // centred spinner.
        if (isLoadingTickets) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = roeGold, strokeWidth = 2.dp)
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Items are addressed by index into shownTickets, and both lookups receive that
                // same list so keys and positions stay in step. LazyColumn requires each key to be
                // unique, so two tickets with the same id in one list would make it fail.
                items(
                    shownTickets.size,
                    key = TicketItemsKeyLookup({ it.id }, shownTickets),
                    contentType = TicketItemsContentTypeLookup(TicketItemsNullContentType(), shownTickets)
                ) { index ->
                    TicketItemContent(shownTickets, index, selectedTicketForPreview, isCreole, context,
                        reprintTicketTarget, currentLanguage, onReplay, ticketToCancel)
                }
            }
        }
    }

    // Preview of the tapped (or server-found) ticket, with its actions.
    selectedTicketForPreview.value?.let { previewTicket ->
        AlertDialog(
            onDismissRequest = ClosePreviewDismissAction(selectedTicketForPreview),
            containerColor = roeSurface,
            title = { Text(previewTicket.ticketNumber, color = Color.White, fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Black) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // String.format uses the default locale, so 150.5 shows as "150.50" or, under
                    // a French locale, "150,50".
                    Text(String.format("%.2f", previewTicket.totalAmount) + " HTG", color = roeGold, fontWeight = FontWeight.Black)
                    // A null playedGrids draws no grid rows. GridNumbersLabel(grid) yields a
                    // composable that is invoked on the spot.
                    previewTicket.playedGrids?.forEach { grid -> GridNumbersLabel(grid)() }
                }
            },
            confirmButton = {
                Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Reprint receives both the preview state and the reprint state, which lets
                    // the flow move from this dialog to the reprint confirmation.
                    Button(onClick = ReprintPreviewAction(previewTicket, selectedTicketForPreview, reprintTicketTarget)) {
                        ReprintButtonContent(currentLanguage)
                    }
                    Button(onClick = ReplayPreviewAction(previewTicket, onReplay, selectedTicketForPreview)) {
                        ModifyButtonContent(currentLanguage)
                    }
                    // The comparison is exact and case-sensitive, so any other status, or
                    // "confirmed" in lower case, offers no cancel button.
                    if (previewTicket.status == "CONFIRMED") {
                        Button(
                            onClick = PreviewCancelAction(previewTicket, selectedTicketForPreview, ticketToCancel),
                            colors = ButtonDefaults.buttonColors(containerColor = roeDanger),
                            content = { CancelSaleButtonContent(currentLanguage)(this) }
                        )
                    }
                    // Closing goes through the same preview state holder that the dialog's
                    // onDismissRequest action also receives.
                    TextButton(onClick = ClosePreviewAction(selectedTicketForPreview), content = { CloseButtonContent(currentLanguage)(this) })
                }
            }
        )
    }

    // Reprint confirmation.
    reprintTicketTarget.value?.let { reprintTicket ->
        AlertDialog(
            onDismissRequest = ReprintDismissAction(reprintTicketTarget),
            containerColor = roeSurface,
            title = { Text(Strings.t("reprint_ticket", currentLanguage), color = roeGold, fontWeight = FontWeight.Black) },
            text = { Text(reprintTicket.ticketNumber, color = Color.White, fontFamily = FontFamily.Monospace) },
            confirmButton = {
                Button(
                    onClick = ReprintTicketAction(reprintTicket, scope, reprintTicketTarget, context),
                    colors = ButtonDefaults.buttonColors(containerColor = roeGold),
                    content = { ConfirmPrintButtonContent(currentLanguage)(this) }
                )
            },
            dismissButton = {
                OutlinedButton(onClick = ReprintClearAction(reprintTicketTarget), content = { OutlinedCloseButtonContent(currentLanguage)(this) })
            }
        )
    }

    // Cancel confirmation.
    ticketToCancel.value?.let { targetTicket ->
        AlertDialog(
            onDismissRequest = { ticketToCancel.value = null },
            containerColor = roeSurface,
            title = { Text(Strings.t("confirm_cancel_title", currentLanguage), color = roeDanger, fontWeight = FontWeight.Black) },
            text = { Text("${targetTicket.ticketNumber}\n${Strings.t("confirm_cancel_msg", currentLanguage)}", color = Color.White) },
            confirmButton = {
                Button(
                    onClick = CancelTicketAction(targetTicket, onCancel, ticketToCancel),
                    enabled = !isCancellingTicket,
                    colors = ButtonDefaults.buttonColors(containerColor = roeDanger),
                    content = { CancelSaleButtonContent(currentLanguage)(this) }
                )
            },
            dismissButton = {
                TextButton(onClick = { ticketToCancel.value = null }, content = { CloseButtonContent(currentLanguage)(this) })
            }
        )
    }
}
