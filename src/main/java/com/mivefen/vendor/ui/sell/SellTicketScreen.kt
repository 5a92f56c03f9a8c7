package com.mivefen.vendor.ui.sell

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.engine.CombinationEngine

// Small state readers and writers for the sell screen, plus the routines that clear the lines,
// auto-combine a tab's numbers and load a ticket back into the edit lines.

fun readFlag1(state: MutableState<Boolean>) = state.value

fun writeFlag2(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun readSet5(state: MutableState<Set<String>>) = state.value

private fun readFlag8(state: MutableState<Boolean>) = state.value

fun writeFlag9(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag11(state: MutableState<Boolean>) = state.value

fun writeFlag12(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag14(state: MutableState<Boolean>) = state.value

fun writeFlag15(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag17(state: MutableState<Boolean>) = state.value

fun writeFlag18(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag20(state: MutableState<Boolean>) = state.value

fun writeFlag21(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun readText23(state: MutableState<String>) = state.value

fun readFlag26(state: MutableState<Boolean>) = state.value

fun writeFlag27(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readText29(state: MutableState<String>) = state.value

fun readText32(state: MutableState<String>) = state.value

fun readFlag35(state: MutableState<Boolean>) = state.value

fun writeFlag36(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun readText39(state: MutableState<String>) = state.value

private fun readFlag42(state: MutableState<Boolean>) = state.value

fun writeFlag43(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag45(state: MutableState<Boolean>) = state.value

fun writeFlag46(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag48(state: MutableState<Boolean>) = state.value

fun writeFlag49(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag51(state: MutableState<Boolean>) = state.value

fun writeFlag52(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun readLines54(state: MutableState<List<MissingAmountLine>>) = state.value

fun readText57(state: MutableState<String>) = state.value

fun readFlag60(state: MutableState<Boolean>) = state.value

fun writeFlag61(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag63(state: MutableState<Boolean>) = state.value

fun writeFlag64(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readLines66(state: MutableState<List<String>>) = state.value

private fun readFlag69(state: MutableState<Boolean>) = state.value

fun writeFlag70(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun readText72(state: MutableState<String>) = state.value

fun readCount75(state: MutableState<Int>) = state.value

fun writeCount76(state: MutableState<Int>, value: Int) { state.value = value }

private fun readText78(state: MutableState<String>) = state.value

private fun readText81(state: MutableState<String>) = state.value

private fun readLines89(state: MutableState<List<String>>) = state.value

private fun readLines92(state: MutableState<List<String>>) = state.value

fun clearAllLines(
    directLines: SnapshotStateList<LineItem>,
    loto3Lines: SnapshotStateList<LineItem>,
    loto4Lines: SnapshotStateList<LineItem>,
    loto5Lines: SnapshotStateList<LineItem>,
    marriageLines: SnapshotStateList<LineItem>,
    autoLastLoto4: MutableState<List<String>>,
    autoLastMarriage: MutableState<List<String>>
) {
    // Every tab is reset to ten blank rows. Loto 4 and marriage rows default to "TOUT", Loto 5
    // rows to "OP 1", and borlette and Loto 3 rows use the LineItem defaults.
    directLines.clear(); repeat(10) { directLines.add(LineItem()) }
    loto3Lines.clear(); repeat(10) { loto3Lines.add(LineItem()) }
    loto4Lines.clear(); repeat(10) { loto4Lines.add(LineItem(option = "TOUT")) }
    loto5Lines.clear(); repeat(10) { loto5Lines.add(LineItem(option = "OP 1")) }
    marriageLines.clear(); repeat(10) { marriageLines.add(LineItem(option = "TOUT")) }
    // Forgetting the last sources means any later auto-combine with two or more sources counts as
    // changed and regenerates its tab.
    writeLines90(autoLastLoto4, emptyList())
    writeLines93(autoLastMarriage, emptyList())
}

fun autoCombineForTab(
    directLines: SnapshotStateList<LineItem>,
    loto4Lines: SnapshotStateList<LineItem>,
    context: Context,
    isKreyol: Boolean,
    marriageLines: SnapshotStateList<LineItem>,
    autoLastLoto4: MutableState<List<String>>,
    autoLastMarriage: MutableState<List<String>>,
    tabIndex: Int
) {
    val sourceMap = directLines.map { it.number }
    val sources = CombinationEngine.extractCleanSources(sourceMap)
    // With fewer than two clean sources nothing changes, including the remembered sources.
    if (sources.size < 2) return

    // Every generated line gets the amount of the first borlette line that has both a number and
    // an amount, or an empty amount if there is none.
    val hasAmount = directLines.firstOrNull { it.number.isNotBlank() && it.amount.isNotBlank() }?.amount ?: ""

    // Only tab 2 (Loto 4) and tab 4 (marriage) auto-combine; any other index does nothing.
    when (tabIndex) {
        2 -> {
            val currentAreEmpty = loto4Lines.none { it.number.isNotBlank() }
            val sourceNow = readLines89(autoLastLoto4)
            // Regenerate only when the sources changed or the tab holds no numbers yet
            if (sources != sourceNow || currentAreEmpty) {
                val newList = CombinationEngine.generateLoto4(sources)
                if (newList.isNotEmpty()) {
                    // Regenerating replaces every row in the tab, including rows typed by hand.
                    loto4Lines.clear()
                    newList.forEach { loto4Lines.add(LineItem(it.number, hasAmount, "TOUT", isAutoCombine = true, sourceNumbers = it.sourceNumbers)) }
                    while (loto4Lines.size < 10) loto4Lines.add(LineItem(option = "TOUT"))
                    // The sources are recorded only after a non-empty result, so an empty result
                    // leaves the tab as it was and a later call tries again.
                    writeLines90(autoLastLoto4, sources)
                    Toast.makeText(context, "${newList.size}${if (isKreyol) " Loto 4 konbine otomatikman !" else " Loto 4 combinés automatiquement !"}", Toast.LENGTH_SHORT).show()
                }
            }
        }
        4 -> {
            val currentAreEmpty = marriageLines.none { it.number.isNotBlank() }
            val sourceNow = readLines92(autoLastMarriage)
            // Regenerate only when the sources changed or the tab holds no numbers yet
            if (sources != sourceNow || currentAreEmpty) {
                val newList = CombinationEngine.generateMariage(sources, "X")
                if (newList.isNotEmpty()) {
                    marriageLines.clear()
                    // The fourth argument, which ticket loading fills from isGratis, is false
                    // here, so generated marriages are never free lines.
                    newList.forEach { marriageLines.add(LineItem(it.number, hasAmount, "TOUT", false, isAutoCombine = true, sourceNumbers = it.sourceNumbers)) }
                    while (marriageLines.size < 10) marriageLines.add(LineItem(option = "TOUT"))
                    writeLines93(autoLastMarriage, sources)
                    Toast.makeText(context, "${newList.size}${if (isKreyol) " Maryaj konbine otomatikman !" else " Mariages combinés automatiquement !"}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

fun loadTicketToEdit(
    directLines: SnapshotStateList<LineItem>,
    loto3Lines: SnapshotStateList<LineItem>,
    loto4Lines: SnapshotStateList<LineItem>,
    loto5Lines: SnapshotStateList<LineItem>,
    marriageLines: SnapshotStateList<LineItem>,
    autoLastLoto4: MutableState<List<String>>,
    autoLastMarriage: MutableState<List<String>>,
    ticket: VendorTicketItem
) {
    // Loading starts from ten blank rows per tab with no remembered auto-combine sources, so
    // nothing from the previous edit survives.
    clearAllLines(
        directLines,
        loto3Lines,
        loto4Lines,
        loto5Lines,
        marriageLines,
        autoLastLoto4,
        autoLastMarriage
    )

    // Each counter is the next row to fill in its own tab. It starts at 0 so the first grids
    // overwrite the blank rows, and any grid past the tenth is appended.
    var d3 = 0
    var d4 = 0
    var d5 = 0
    var wb = 0
    var wm = 0

    // A null grid list leaves every tab as ten blank rows.
    ticket.playedGrids?.forEach { bg ->
        val isMar = bg.gameType == "MARIAGE"
        // Only "MARIAGE" numbers are joined with "x", so ["12","34"] becomes "12x34"; other
        // numbers are concatenated, so ["1","2","3"] becomes "123".
        val separator = if (isMar) "x" else ""
        val num = bg.numbers.joinToString(separator = separator)
        // Free lines keep an empty amount; other amounts are shown as whole numbers.
        val amt = if (bg.isGratis == true) "" else bg.betAmount.toInt().toString()
        // A stored option always wins. Otherwise free lines get "GRATIS" and the rest get "TOUT".
        val opt = bg.option ?: if (bg.isGratis == true) "GRATIS" else "TOUT"
        val item = LineItem(num, amt, opt, bg.isGratis == true)
        when (bg.gameType) {
            "BORLETTE", "BOLET" -> {
                // Grids keep their ticket order within each tab.
                if (wb < directLines.size) directLines[wb] = item else directLines.add(item)
                wb++
            }
            "LOTO3" -> {
                if (d3 < loto3Lines.size) loto3Lines[d3] = item else loto3Lines.add(item)
                d3++
            }
            "LOTO4" -> {
                if (d4 < loto4Lines.size) loto4Lines[d4] = item else loto4Lines.add(item)
                d4++
            }
            "LOTO5" -> {
                if (d5 < loto5Lines.size) loto5Lines[d5] = item else loto5Lines.add(item)
                d5++
            }
            "MARIAGE", "MARYAJ" -> {
                if (wm < marriageLines.size) marriageLines[wm] = item else marriageLines.add(item)
                wm++
            }
            // Unknown or missing game types go to the borlette lines
            else -> {
                if (wb < directLines.size) directLines[wb] = item else directLines.add(item)
                wb++
            }
        }
    }
}
