package com.mivefen.vendor.ui.sell

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.mivefen.vendor.data.api.OpenDrawItem

/**
 * Fills amounts on the 00..99 pair lines already present, then adds each missing pair into the
 * first blank row or at the end.
 */
private fun generateTenPairs(
    items: SnapshotStateList<LineItem>,
    isKreyol: Boolean,
    context: Context,
    errorCodeState: MutableState<Int>,
    pairAmount: String
) {
    val fullList = listOf("00", "11", "22", "33", "44", "55", "66", "77", "88", "99")
    val existingNums = items.map { it.number.trim() }.toSet()

    // Both lists are taken before any line changes, so the message counts pairs as they stood on
    // entry.
    val existingPairs = fullList.filter { existingNums.contains(it) }
    val newPairs = fullList.filter { !existingNums.contains(it) }

    // 1) Give existing pair lines without an amount the current amount
    for (i in items.indices) {
        val line = items[i]
        val num = line.number.trim()
        if (fullList.contains(num)) {
            // An amount that is not a number parses to 0.0 and is treated as empty, so it is
            // overwritten just like a blank one.
            val isEmptyAmount = line.amount.isBlank() || (line.amount.toDoubleOrNull() ?: 0.0) == 0.0
            if (isEmptyAmount) {
                items[i] = line.copy(amount = pairAmount)
            }
        }
    }

    // 2) Add missing pairs
    newPairs.forEach { pair ->
        var emptyIdx = -1
        // The scan restarts for every pair because the previous pair may have filled the first
        // blank slot.
        for (i in items.indices) {
            if (items[i].number.isBlank()) {
                emptyIdx = i
                break
            }
        }
        val newLine = LineItem(pair, pairAmount)
        if (emptyIdx != -1) {
            items[emptyIdx] = newLine
        } else {
            items.add(newLine)
        }
    }

    // Keeps at least ten rows on screen; a list that is already longer is left as is.
    while (items.size < 10) {
        items.add(LineItem())
    }
    errorCodeState.value = 0

    val resultMsg = if (existingPairs.isEmpty()) {
        if (isKreyol) "10 Pè (00..99) ajoute ak $pairAmount HTG chak pè !"
        else "10 paires (00..99) générées avec $pairAmount HTG !"
    } else {
        if (isKreyol) "${newPairs.size} nouvo pè ajoute, ${existingPairs.size} te deja la (${existingPairs.joinToString()}). Total kalkile !"
        else "${newPairs.size} nouvelles paires ajoutées, ${existingPairs.size} déjà présentes (${existingPairs.joinToString()}). Total calculé !"
    }
    Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show()
}

/**
 * Checks run in a fixed order: open draws, any number entered, number format, amounts, then valid
 * grids. The first failing check shows its message and stops. The sale is confirmed only when
 * every check passes.
 */
private fun handleValidateBordereau(
    openDraws: List<OpenDrawItem>,
    context: Context,
    isKreyol: Boolean,
    boleLines: SnapshotStateList<LineItem>,
    loto3Lines: SnapshotStateList<LineItem>,
    loto4Lines: SnapshotStateList<LineItem>,
    loto5Lines: SnapshotStateList<LineItem>,
    marryLines: SnapshotStateList<LineItem>,
    showNoSelectionDialog: MutableState<Boolean>,
    validationErrors: MutableState<List<String>>,
    showValidationErrorDialog: MutableState<Boolean>,
    missingAmountLines: MutableState<List<MissingAmountLine>>,
    activeOption: MutableState<String>,
    option50GBamount: MutableState<String>,
    showMissingAmountDialog: MutableState<Boolean>,
    showMarryPicker: MutableState<Boolean>,
    showSellConfirmDialog: MutableState<Boolean>
) {
    if (openDraws.isEmpty()) {
        val msg = if (isKreyol) "Chwazi omwen yon tiraj ouvè" else "Choisissez au moins un tirage ouvert"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        showNoSelectionDialog.value = true
        return
    }

    val allTabs = listOf(
        Triple("BÒLET", 0, boleLines),
        Triple("LOTO 3", 1, loto3Lines),
        Triple("LOTO 4", 2, loto4Lines),
        Triple("LOTO 5", 3, loto5Lines),
        Triple("MARYAJ", 4, marryLines)
    )

    // A tab whose rows all have blank numbers is left out of every later check.
    val activeTabsWithData = allTabs.filter { (_, _, lines) ->
        lines.any { it.number.isNotBlank() }
    }

    if (activeTabsWithData.isEmpty()) {
        val msg = if (isKreyol) "Tanpri antre omwen yon nimewo" else "Veuillez entrer au moins un numéro"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        return
    }

    // 1) Validate number format per tab, in line order
    val validationErrorsList = mutableListOf<String>()
    for ((tabName, tabNum, lines) in activeTabsWithData) {
        lines.forEachIndexed { index, line ->
            val rowNum = index + 1
            val num = line.number.trim()
            // Blank rows are skipped but still counted, so rowNum matches the visible 1-based row.
            if (num.isBlank()) return@forEachIndexed
            when (tabNum) {
                0 -> {
                    if (num.length != 2 || !num.all { it.isDigit() }) {
                        validationErrorsList.add("$tabName (Liy $rowNum) : \"$num\" — dwe gen 2 chif (egz: 07, 22)")
                    }
                }
                1 -> {
                    if (num.length != 3 || !num.all { it.isDigit() }) {
                        validationErrorsList.add("$tabName (Liy $rowNum) : \"$num\" — dwe gen 3 chif (egz: 123)")
                    }
                }
                2 -> {
                    if (num.length != 4 || !num.all { it.isDigit() }) {
                        validationErrorsList.add("$tabName (Liy $rowNum) : \"$num\" — dwe gen 4 chif (egz: 1234)")
                    }
                }
                3 -> {
                    if (num.length != 5 || !num.all { it.isDigit() }) {
                        validationErrorsList.add("$tabName (Liy $rowNum) : \"$num\" — dwe gen 5 chif (egz: 12345)")
                    }
                }
                4 -> {
                    // Two 2-digit numbers, either separated or written as 4 digits
                    val separators = num.contains("x") || num.contains("X") ||
                                     num.contains("-") || num.contains(" ") ||
                                     num.contains("*")

                    val parts = if (separators) {
                        // A run of separators counts as one split, and blank pieces from leading
                        // or trailing separators are dropped, so "12 x 34" and "x12x34" both give
                        // ["12", "34"] while "12x34x56" gives three parts and fails.
                        num.split(Regex("[xX\\-\\s\\*]+")).filter { it.isNotBlank() }
                    } else if (num.length == 4 && num.all { it.isDigit() }) {
                        // Four bare digits are read as two pairs, so "1234" becomes ["12", "34"].
                        listOf(num.substring(0, 2), num.substring(2, 4))
                    } else {
                        emptyList()
                    }

                    val isValid = parts.size == 2 && parts[0].length == 2 && parts[1].length == 2 &&
                                  parts[0].all { it.isDigit() } && parts[1].all { it.isDigit() }

                    if (!isValid) {
                        validationErrorsList.add("$tabName (Liy $rowNum) : \"$num\" — fòma dwe 2 nimewo 2 chif (egz: 12x34)")
                    }
                }
            }
        }
    }

    // All format errors are reported together before amounts are looked at.
    if (validationErrorsList.isNotEmpty()) {
        validationErrors.value = validationErrorsList
        showValidationErrorDialog.value = true
        return
    }

    // 2) Check missing amounts, skipping GRATIS rows
    val missingLines = mutableListOf<MissingAmountLine>()
    for ((tabName, tabNum, lines) in activeTabsWithData) {
        lines.forEachIndexed { index, line ->
            val num = line.number.trim()
            val isGratis = line.isGratis || line.option.uppercase().contains("GRATIS")
            val gbDbl = line.amount.toDoubleOrNull() ?: 0.0
            // Gratis rows need no amount; zero, negative and non-numeric amounts all count as
            // missing.
            if (num.isNotBlank() && !isGratis && (line.amount.isBlank() || gbDbl <= 0.0)) {
                missingLines.add(MissingAmountLine(tabName, tabNum, index, num))
            }
        }
    }

    if (missingLines.isNotEmpty()) {
        // Shows at most three numbers, and the ellipsis is added even when fewer are missing.
        val preview = missingLines.take(3).joinToString(", ") { it.number }
        val msg = if (isKreyol)
            "Tanpri mete yon montan pou chak nimewo ($preview...)"
        else
            "Veuillez entrer un montant pour chaque numéro ($preview...)"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

        // The missing lines and the current option are stored before the picker opens.
        missingAmountLines.value = missingLines
        option50GBamount.value = activeOption.value
        showMissingAmountDialog.value = false
        showMarryPicker.value = true
        return
    }

    // 3) Check valid grids
    val validGrids = getAllValidGrids(boleLines, loto3Lines, loto4Lines, loto5Lines, marryLines)
    if (validGrids.isEmpty()) {
        val msg = if (isKreyol) "Tanpri antre omwen yon nimewo ak montan" else "Entrez au moins un numéro et montant"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        return
    }

    showSellConfirmDialog.value = true
}

private fun readStringState(state: MutableState<String>): String = state.value

private fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

private fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
