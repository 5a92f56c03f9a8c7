/*
 * Builds the sell screen's options menu as composable content that runs in a ColumnScope and emits
 * one DropdownMenuItem per action. The class holds the screen's shared MutableState flags and line
 * lists. Each click hands the relevant ones to a helper: most helpers get showOptionsMenu plus one
 * dialog flag, and the clear item resets the lists. Labels come from Strings.t or from label
 * composables driven by isCreole or currentLanguage, which are fixed for the life of an instance.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.mivefen.vendor.util.Strings

internal class SellTicketDropdownMenuContent(
    private val onSearchTicketByNumber: ((String, (com.mivefen.vendor.data.api.VendorTicketItem?) -> Unit) -> Unit)?,
    private val isCreole: Boolean,
    private val showOptionsMenu: MutableState<Boolean>,
    private val showBulkAmountDialog: MutableState<Boolean>,
    private val showCombinationDialog: MutableState<Boolean>,
    private val currentLanguage: com.mivefen.vendor.util.AppLanguage,
    private val bulkAmountInput: MutableState<String>,
    private val defaultAmountValue: MutableState<String>,
    private val tenPairsAmountInput: MutableState<String>,
    private val showTenPairsDialog: MutableState<Boolean>,
    private val showDefaultAmountConfigDialog: MutableState<Boolean>,
    private val boletLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto3Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto4Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto5Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val maryajLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val lastBoletSourcesForLoto4: MutableState<List<String>>,
    private val lastBoletSourcesForMaryaj: MutableState<List<String>>,
    private val showDrawPicker: MutableState<Boolean>,
    private val searchCodeError: MutableState<String?>,
    private val showSearchCodeDialog: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    // Items 2, 5 and 6 choose their text with isCreole, and items 1, 3, 4 and 7 with
    // currentLanguage. Keep this split when adding labels.
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Each onClick is wrapped in remember with no keys, so the lambda is built once for its
        // position in the composition. It keeps the references captured then, and later changes
        // reach it through the contents of those MutableState and SnapshotStateList objects.
        DropdownMenuItem(
            text = { Text(Strings.t("amount_for_all", currentLanguage)) },
            onClick = remember { { openBulkAmountDialog(showOptionsMenu, showBulkAmountDialog) } },
            leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) }
            )
            DropdownMenuItem(
            text = { CombinationEngineLabel(isCreole) },
            onClick = remember { { openCombinationDialog(showOptionsMenu, showCombinationDialog) } },
            leadingIcon = { Icon(Icons.Default.Add, contentDescription = null) }
            )
            // Unlike the other openers, this helper also receives the bulk, default and ten-pairs
            // amount states along with the dialog flag.
            DropdownMenuItem(
            text = { GeneratePairsLabel(currentLanguage) },
            onClick = remember { { openTenPairsDialog(showOptionsMenu, bulkAmountInput, defaultAmountValue, tenPairsAmountInput, showTenPairsDialog) } },
            leadingIcon = { Icon(Icons.Default.AddCircle, contentDescription = null) }
            )
            // Opens the default-amount settings dialog, which is separate from the one-off bulk
            // amount dialog opened by the first item.
            DropdownMenuItem(
            text = { DefaultAmountConfigLabel(currentLanguage) },
            onClick = remember { { openDefaultAmountConfig(showOptionsMenu, showDefaultAmountConfigDialog) } },
            leadingIcon = { Icon(Icons.Default.Settings, contentDescription = null) }
            )
            // This item closes the menu inline rather than in a helper. It then passes all five
            // line lists and both last-bolet-source lists to clearAllLines.
            DropdownMenuItem(
            text = { ClearFormLabel(isCreole) },
            onClick = remember { { showOptionsMenu.value = false; clearAllLines(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj) } },
            leadingIcon = { Icon(Icons.Default.Refresh, contentDescription = null) }
            )
            // This is the only item without a leadingIcon.
            DropdownMenuItem(
            text = { SelectDrawsLabel(isCreole) },
            onClick = remember { { openDrawPicker(showOptionsMenu, showDrawPicker) } }
            )
            // The search item appears only when a search callback exists. The callback itself is
            // not passed to openSearchCodeDialog.
            if (onSearchTicketByNumber != null) {
                // This item receives only searchCodeError and the dialog flag, so any earlier
                // search error state goes to the helper as it stands.
                DropdownMenuItem(
            text = { SearchByCodeLabel(currentLanguage) },
            onClick = remember { { openSearchCodeDialog(showOptionsMenu, searchCodeError, showSearchCodeDialog) } },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
            )
    }
}
}
