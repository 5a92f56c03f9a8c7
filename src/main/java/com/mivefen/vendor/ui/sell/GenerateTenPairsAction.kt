/*
 * Confirm action for the ten-pairs dialog: it validates the typed amount, closes the dialog, then
 * passes the line list, language flag, context, tab state and amount to generateTenPairs.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class GenerateTenPairsAction(
    private val tenPairsAmountInput: MutableState<String>,
    private val showTenPairsDialog: MutableState<Boolean>,
    private val boletLines: SnapshotStateList<LineItem>,
    private val isCreole: Boolean,
    private val context: Context,
    private val selectedTabIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
                // Blank, unparsable or non-positive input falls back to 50
                val targetAmt = tenPairsAmountInput.value.ifBlank { "50" }.let { if ((it.toDoubleOrNull() ?: 0.0) > 0) it else "50" }
                // For example "0" or "abc" becomes "50", while "25" passes unchanged and stays a
                // string.
                showTenPairsDialog.value = false
                // The dialog is closed before generation starts, so it is already hidden even if
                // this call throws.
                generateTenPairs(boletLines, isCreole, context, selectedTabIndex, targetAmt)
    }
}
