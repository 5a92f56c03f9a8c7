package com.mivefen.vendor.ui.sell

import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.engine.CombinationEngine
import com.mivefen.vendor.engine.EngineGameType
import com.mivefen.vendor.engine.GeneratedCombination

private fun applyGeneratedCombinations(
    loto4Items: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    mariageItems: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    loto3Items: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    loto5Items: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    context: android.content.Context,
    useKreyolLabels: Boolean,
    loto4Numbers: androidx.compose.runtime.MutableState<List<String>>,
    mariageNumbers: androidx.compose.runtime.MutableState<List<String>>,
    selectedGameType: androidx.compose.runtime.MutableState<Int>,
    generatedCombinations: List<GeneratedCombination>,
    replaceIfDuplicate: Boolean
) {
    val loto4Combos = generatedCombinations.filter { it.gameType == EngineGameType.LOTO4 }
    val marriageCombos = generatedCombinations.filter { it.gameType == EngineGameType.MARIAGE }
    val loto3Combos = generatedCombinations.filter { it.gameType == EngineGameType.LOTO3 }
    val loto5Combos = generatedCombinations.filter { it.gameType == EngineGameType.LOTO5 }

    fun populateItems(targetItems: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>, combos: List<GeneratedCombination>) {
        combos.forEach { combo ->
            val amtStr = if (combo.betAmount % 1.0 == 0.0) combo.betAmount.toInt().toString() else String.format(java.util.Locale.US, "%.2f", combo.betAmount)
            val newItem = LineItem(
                number = combo.number,
                amount = amtStr,
                option = combo.option,
                isGratis = combo.isGratis,
                sourceNumbers = combo.sourceNumbers,
                isValidated = true,
                isManuallyEdited = combo.isManuallyEdited
            )
            val firstEmpty = targetItems.indexOfFirst { it.number.isBlank() }
            // Both sides are trimmed, so " 12" matches "12". A match is replaced only when
            // replaceIfDuplicate is set; otherwise the combination goes into the first blank row,
            // or is appended when there is none.
            val duplicateIdx = targetItems.indexOfFirst { it.number.trim() == combo.number.trim() }
            if (duplicateIdx != -1 && replaceIfDuplicate) {
                targetItems[duplicateIdx] = newItem
            } else if (firstEmpty != -1) targetItems[firstEmpty] = newItem else targetItems.add(newItem)
        }
    }

    if (loto4Combos.isNotEmpty()) {
        populateItems(loto4Items, loto4Combos)
        // The previous number list is replaced, not merged, with each source number kept once.
        loto4Numbers.value = loto4Combos.flatMap { it.sourceNumbers }.distinct()
    }
    if (marriageCombos.isNotEmpty()) {
        populateItems(mariageItems, marriageCombos)
        mariageNumbers.value = marriageCombos.flatMap { it.sourceNumbers }.distinct()
    }
    if (loto3Combos.isNotEmpty()) {
        populateItems(loto3Items, loto3Combos)
    }
    if (loto5Combos.isNotEmpty()) {
        populateItems(loto5Items, loto5Combos)
    }

    // Set selected tab to whichever was generated
    if (loto4Combos.isNotEmpty()) selectedGameType.value = 2
    else if (marriageCombos.isNotEmpty()) selectedGameType.value = 4
    else if (loto3Combos.isNotEmpty()) selectedGameType.value = 1
    else if (loto5Combos.isNotEmpty()) selectedGameType.value = 3

    // This counts every generated combination, including any whose game type matched none of the
    // four filters.
    val count = generatedCombinations.size
    val message = if (useKreyolLabels) "$count konbinezon ajoute ak siksè nan fich la !" else "$count combinaisons ajoutées au ticket !"
    android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
}

private fun getAllValidGrids(
    loto4Items: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    loto3Items: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    mariageItems: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    loto5Items: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>,
    freeItems: androidx.compose.runtime.snapshots.SnapshotStateList<LineItem>
): List<BetGrid> {
    val grids = mutableListOf<BetGrid>()
    loto4Items.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        // An amount that fails to parse counts as 0, so the line is left out.
        if (num.length > 0 && amt > 0) {
            grids.add(BetGrid(numbers = listOf(num), amount = amt, optionId = 1, game = "BORLETTE"))
        }
    }
    loto3Items.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        if (num.length > 0 && amt > 0) {
            grids.add(BetGrid(numbers = listOf(num), amount = amt, optionId = 1, game = "LOTO3"))
        }
    }
    mariageItems.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        if (num.length > 0 && amt > 0) {
            grids.add(BetGrid(numbers = listOf(num), amount = amt, optionId = 1, game = "LOTO4", cochon = "TOUT"))
        }
    }
    loto5Items.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        if (num.length > 0 && amt > 0) {
            // Spaces are removed and case ignored, so "Option 2" maps to OP2. Any unrecognised
            // option falls back to OP1.
            val optStr = it.option.uppercase().replace(" ", "")
            // Normalize the various option spellings to OP1/OP2/OP3
            val mappedOpt = when (optStr) {
                "OPTION2", "2", "OP2" -> "OP2"
                "OPTION3", "3", "OP3" -> "OP3"
                else -> "OP1"
            }
            grids.add(BetGrid(numbers = listOf(num), amount = amt, optionId = 1, game = "LOTO5", cochon = mappedOpt))
        }
    }
    freeItems.forEach {
        val num = it.number.trim()
        val isGratisFlag = it.isGratis || it.option.uppercase().contains("GRATIS")
        // A gratis line is sent with amount 0 and kept even without an entered amount.
        val amt = if (isGratisFlag) 0.0 else (it.amount.toDoubleOrNull() ?: 0.0)
        if (num.isNotEmpty() && (amt > 0 || isGratisFlag)) {
            // Numbers are split on x, X, hyphen, whitespace or asterisk, so "12x34" gives
            // ["12","34"]. A bare four-character number is cut in half: "1234" gives ["12","34"].
            val splitNums = if (num.contains("x") || num.contains("X") || num.contains("-") || num.contains(" ") || num.contains("*")) {
                num.split(Regex("[xX\\-\\s\\*]+")).filter { n -> n.isNotBlank() }
            } else if (num.length == 4) {
                listOf(num.substring(0, 2), num.substring(2, 4))
            } else {
                listOf(num)
            }
            val cochVal = if (isGratisFlag) "GRATIS" else "TOUT"
            grids.add(BetGrid(numbers = splitNums, amount = amt, optionId = 1, game = "MARIAGE", cochon = cochVal, isGratis = isGratisFlag))
        }
    }
    
    // With at least one paid grid and fewer than five gratis grids, all gratis grids are dropped
    // and replaced by the engine's output. Five or more are kept as entered. With no paid grid,
    // gratis grids are never regenerated.
    val nonGratisCount = grids.filter{ it.isGratis != true }.size
    if (nonGratisCount > 0) {
        val existingGratis = grids.filter{ it.isGratis == true }
        if (existingGratis.size < 5) {
            val generatedFree = CombinationEngine.generateFiveFreeMarriages(grids.filter{ it.isGratis != true })
            grids.removeAll { it.isGratis == true }
            grids.addAll(generatedFree)
        }
    }
    return grids
}
