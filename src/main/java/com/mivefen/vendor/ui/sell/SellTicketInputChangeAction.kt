/*
 * Handles a change to one row's number field. It strips unwanted characters, writes a copied row
 * back into the shared list and moves focus on once the number is full. When the edited row is
 * near the end, it appends spare blank rows.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection

internal class SellTicketInputChangeAction(
    private val maxDigits: Int,
    private val currentLines: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    private val rowIndex: Int,
    private val line: LineItem,
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val selectedTabIndex: MutableState<Int>
) : (String) -> Unit {
    override fun invoke(newVal: String) {
        // Keeps digits, 'x', 'X', '-' and '*' and drops everything else. For example, "12a-3"
        // becomes "12-3".
        val cleanVal = newVal.filter { it.isDigit() || it == 'x' || it == 'X' || it == '-' || it == '*' }
                // If the filtered text is longer than maxDigits, the edit is ignored and the row
                // keeps its previous number.
                if (cleanVal.length <= maxDigits) {
                    // Replacing the element with a copy makes the SnapshotStateList record a
                    // change, which triggers recomposition.
                    currentLines[rowIndex] = line.copy(number = cleanVal)
                    // The last row never moves focus, because no row follows it.
                    if (cleanVal.length == maxDigits && rowIndex < currentLines.size - 1) {
                        // Number is complete: move focus to the next field
                        focusManager.moveFocus(FocusDirection.Right)
                    }
                    // Keep spare empty rows available at the end of the list
                    if (rowIndex >= currentLines.size - 2) {
                        // Tab index 3 gets "OP 1" as its default option, and every other tab gets
                        // "TOUT".
                        val defaultType = if (selectedTabIndex.value == 3) "OP 1" else "TOUT"
                        // With 10 rows, an edit to row 8 or 9 adds five rows, giving 15.
                        repeat(5) { currentLines.add(LineItem(option = defaultType)) }
                    }
                }
    }
}
