/*
 * Click handler for one tab. It stores the tab's index in the shared selectedTabIndex. For tabs 2
 * and 4 only, it also runs autoCombineForTab with the bolet, loto4 and maryaj lists and both
 * last-source lists.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import androidx.compose.runtime.MutableState

internal class SellTicketTabSelectAction(
    private val index: Int,
    private val selectedTabIndex: MutableState<Int>,
    private val boletLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val loto4Lines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val context: Context,
    private val isCreole: Boolean,
    private val maryajLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val lastBoletSourcesForLoto4: MutableState<List<String>>,
    private val lastBoletSourcesForMaryaj: MutableState<List<String>>
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.value = index
        // Any other index only changes the selection and leaves the line lists untouched.
        if (index == 2 || index == 4) {
            // The index is passed through, so one helper serves both tabs and can tell them apart.
            autoCombineForTab(boletLines, loto4Lines, context, isCreole, maryajLines, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj, index)
        }
    }
}
