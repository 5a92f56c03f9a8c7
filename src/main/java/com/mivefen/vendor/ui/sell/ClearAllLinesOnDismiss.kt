/*
 * Gives a no-argument callback that runs clearAllLines on the sell screen's line state and then
 * the receipt-dismiss callback. It captures the five line lists and the two saved bolet-source
 * states at construction and passes all seven to clearAllLines.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ClearAllLinesOnDismiss(
    private val onDismissReceipt: () -> Unit,
    private val boletLines: SnapshotStateList<LineItem>,
    private val loto3Lines: SnapshotStateList<LineItem>,
    private val loto4Lines: SnapshotStateList<LineItem>,
    private val loto5Lines: SnapshotStateList<LineItem>,
    private val maryajLines: SnapshotStateList<LineItem>,
    private val lastBoletSourcesForLoto4: MutableState<List<String>>,
    private val lastBoletSourcesForMaryaj: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        clearAllLines(
            boletLines,
            loto3Lines,
            loto4Lines,
            loto5Lines,
            maryajLines,
            lastBoletSourcesForLoto4,
            lastBoletSourcesForMaryaj,
        )
        // Runs only after clearAllLines has returned, so anything the dismiss handler starts sees
        // the line state as clearAllLines left it.
        onDismissReceipt()
    }
}
