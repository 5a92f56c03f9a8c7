/*
 * Runs the ticket-selling screen. It keeps one list of editable lines per game in Compose snapshot
 * state, has routines that reset, fill or auto-combine those lists, and has the checks that turn
 * them into bet grids for a sale. SellTicketScreen owns the five line lists and the two
 * last-sources states and passes them by reference to every routine, so each routine changes the
 * screen's state in place and the UI recomposes from it. A sale goes through
 * handleValidateBordereau, then the pre-validation preview built from getAllValidGrids, then
 * onSubmit. Tab indexes 0 to 4 stand for bolet, Loto 3, Loto 4, Loto 5 and marriage throughout.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.engine.CombinationEngine
import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.engine.EngineGameType
import com.mivefen.vendor.engine.GeneratedCombination
import com.mivefen.vendor.data.api.OpenDrawItem
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.mivefen.vendor.data.api.SellTicketResponse
import com.mivefen.vendor.data.local.PreferencesManager
import com.mivefen.vendor.engine.BetCalculationMode
import com.mivefen.vendor.engine.EngineConfig
import com.mivefen.vendor.engine.SourceBetRule
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings
import com.mivefen.vendor.util.TicketReceiptUtil

// The sell screen's routines that clear the lines, auto-combine a tab's numbers and load a ticket
// back into the edit lines.

fun clearAllLines(
    directLines: SnapshotStateList<LineItem>,
    loto3Lines: SnapshotStateList<LineItem>,
    loto4Lines: SnapshotStateList<LineItem>,
    loto5Lines: SnapshotStateList<LineItem>,
    marriageLines: SnapshotStateList<LineItem>,
    autoLastLoto4: MutableState<List<String>>,
    autoLastMarriage: MutableState<List<String>>
) {
    // Each list is emptied and refilled with exactly ten blank lines, so every tab shows ten rows
    // after a clear. Loto 4 and marriage lines start with option "TOUT" and Loto 5 lines with "OP
    // 1", which getAllValidGrids reads as OP1 once the space is removed.
    directLines.clear(); repeat(10) { directLines.add(LineItem()) }
    loto3Lines.clear(); repeat(10) { loto3Lines.add(LineItem()) }
    loto4Lines.clear(); repeat(10) { loto4Lines.add(LineItem(option = "TOUT")) }
    loto5Lines.clear(); repeat(10) { loto5Lines.add(LineItem(option = "OP 1")) }
    marriageLines.clear(); repeat(10) { marriageLines.add(LineItem(option = "TOUT")) }
    // Empty last-source lists differ from any list of two or more sources, so the next
    // auto-combine on either tab regenerates its lines.
    autoLastLoto4.value = emptyList()
    autoLastMarriage.value = emptyList()
}

/**
 * Fills the Loto 4 tab (index 2) or the marriage tab (index 4) from the bolet numbers; any other
 * tab index does nothing. A tab is rebuilt only when the cleaned sources differ from the ones last
 * recorded for it or when it holds no numbers, so lines the seller edited survive switching
 * between tabs while the bolet numbers stay the same.
 */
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
    val lineNumbers = directLines.map { it.number }
    val sources = CombinationEngine.extractCleanSources(lineNumbers)
    // With fewer than two cleaned sources the function returns before touching any tab or recorded
    // state.
    if (sources.size < 2) return

    // The amount of the first bolet line holding both a number and an amount becomes every
    // generated line's amount: lines ("12","") and ("34","50") give "50". When no such line
    // exists, the generated lines get a blank amount and the validation step later reports them as
    // missing.
    val firstAmount = directLines.firstOrNull { it.number.isNotBlank() && it.amount.isNotBlank() }?.amount ?: ""

    when (tabIndex) {
        2 -> {
            // A tab counts as empty only when no line has a non-blank number, even if amounts are
            // typed.
            val currentAreEmpty = loto4Lines.none { it.number.isNotBlank() }
            val lastSources = autoLastLoto4.value
            // Regenerate only when the sources changed or the tab holds no numbers yet
            if (sources != lastSources || currentAreEmpty) {
                // The new lines replace every existing Loto 4 line, typed ones included.
                val newList = CombinationEngine.generateLoto4(sources)
                // An empty result leaves the current Loto 4 lines and the recorded sources
                // unchanged.
                if (newList.isNotEmpty()) {
                    loto4Lines.clear()
                    newList.forEach { loto4Lines.add(LineItem(it.number, firstAmount, "TOUT", isAutoGenerated = true, sourceNumbers = it.sourceNumbers)) }
                    // A short result is padded with blank TOUT lines up to ten rows; a longer
                    // result keeps all its lines, so the list can grow past ten.
                    while (loto4Lines.size < 10) loto4Lines.add(LineItem(option = "TOUT"))
                    // The sources are recorded only after lines were generated, so an empty result
                    // is tried again the next time the tab opens.
                    autoLastLoto4.value = sources
                    Toast.makeText(context, "${newList.size}${if (isKreyol) " Loto 4 konbine otomatikman !" else " Loto 4 combinés automatiquement !"}", Toast.LENGTH_SHORT).show()
                }
            }
        }
        4 -> {
            val currentAreEmpty = marriageLines.none { it.number.isNotBlank() }
            val lastSources = autoLastMarriage.value
            // Regenerate only when the sources changed or the tab holds no numbers yet
            if (sources != lastSources || currentAreEmpty) {
                val newList = CombinationEngine.generateMariage(sources, "X")
                if (newList.isNotEmpty()) {
                    // Clearing replaces every marriage line, typed or generated.
                    marriageLines.clear()
                    newList.forEach { marriageLines.add(LineItem(it.number, firstAmount, "TOUT", false, isAutoGenerated = true, sourceNumbers = it.sourceNumbers)) }
                    while (marriageLines.size < 10) marriageLines.add(LineItem(option = "TOUT"))
                    // As for Loto 4, the sources are recorded only when lines were produced.
                    autoLastMarriage.value = sources
                    Toast.makeText(context, "${newList.size}${if (isKreyol) " Maryaj konbine otomatikman !" else " Mariages combinés automatiquement !"}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/**
 * Rebuilds all five tabs from a sold ticket's played grids so that the ticket can be edited and
 * sold again.
 */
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
    // Clearing first leaves ten blank rows per tab and empties both last-source lists. The row
    // counters below then overwrite those rows in order and append lines past the tenth.
    clearAllLines(
        directLines,
        loto3Lines,
        loto4Lines,
        loto5Lines,
        marriageLines,
        autoLastLoto4,
        autoLastMarriage
    )

    // Each counter is the next write position in its tab; bolet grids and grids of unknown type
    // share boletRow.
    var loto3Row = 0
    var loto4Row = 0
    var loto5Row = 0
    var boletRow = 0
    var marriageRow = 0

    // A null playedGrids leaves every tab blank, and only the source update at the end runs.
    ticket.playedGrids?.forEach { grid ->
        val isMarriage = grid.gameType == "MARIAGE" || grid.gameType == "MARYAJ"
        // Only "MARIAGE" and "MARYAJ" numbers are joined with "x", so ["12","34"] becomes
        // "12x34"; other numbers are concatenated, so ["1","2","3"] becomes "123".
        val separator = if (isMarriage) "x" else ""
        val num = grid.numbers.joinToString(separator = separator)
        // toInt truncates, so a stored 12.5 comes back as "12". Gratis grids get a blank amount.
        val amt = if (grid.isGratis == true) "" else grid.betAmount.toInt().toString()
        // A stored option is kept; only a missing one falls back to GRATIS or TOUT.
        val opt = grid.option ?: if (grid.isGratis == true) "GRATIS" else "TOUT"
        val item = LineItem(num, amt, opt, grid.isGratis == true)
        // Both spellings are accepted for bolet and for marriage grids.
        when (grid.gameType) {
            "BORLETTE", "BOLET" -> {
                // Rows 0 to 9 are replaced in place; from the eleventh bolet grid on, lines are
                // appended.
                if (boletRow < directLines.size) directLines[boletRow] = item else directLines.add(item)
                boletRow++
            }
            "LOTO3" -> {
                if (loto3Row < loto3Lines.size) loto3Lines[loto3Row] = item else loto3Lines.add(item)
                loto3Row++
            }
            "LOTO4" -> {
                if (loto4Row < loto4Lines.size) loto4Lines[loto4Row] = item else loto4Lines.add(item)
                loto4Row++
            }
            "LOTO5" -> {
                if (loto5Row < loto5Lines.size) loto5Lines[loto5Row] = item else loto5Lines.add(item)
                loto5Row++
            }
            "MARIAGE", "MARYAJ" -> {
                if (marriageRow < marriageLines.size) marriageLines[marriageRow] = item else marriageLines.add(item)
                marriageRow++
            }
            // Unknown or missing game types go to the borlette lines
            else -> {
                if (boletRow < directLines.size) directLines[boletRow] = item else directLines.add(item)
                boletRow++
            }
        }
    }
    // The loaded borlette numbers count as the last auto-combine sources, so opening the Loto 4
    // or marriage tab keeps the ticket's own grids until those numbers change.
    val sources = CombinationEngine.extractCleanSources(directLines.map { it.number })
    autoLastLoto4.value = sources
    autoLastMarriage.value = sources
}

/**
 * Merges the combinations accepted in the combination dialog into the Loto 3, Loto 4, Loto 5 and
 * marriage lines. It then records the sources for Loto 4 and marriage, switches to a tab that
 * received lines and reports the count in a toast.
 */
private fun applyGeneratedCombinations(
    loto4Items: SnapshotStateList<LineItem>,
    mariageItems: SnapshotStateList<LineItem>,
    loto3Items: SnapshotStateList<LineItem>,
    loto5Items: SnapshotStateList<LineItem>,
    context: Context,
    isKreyol: Boolean,
    autoLastLoto4: MutableState<List<String>>,
    autoLastMarriage: MutableState<List<String>>,
    selectedTabIndex: MutableState<Int>,
    generatedCombinations: List<GeneratedCombination>,
    replaceIfDuplicate: Boolean
) {
    // Combinations of any other game type are dropped by these four filters, but they still count
    // in the final message because the count is taken from the whole input list.
    val loto4Combos = generatedCombinations.filter { it.gameType == EngineGameType.LOTO4 }
    val marriageCombos = generatedCombinations.filter { it.gameType == EngineGameType.MARIAGE }
    val loto3Combos = generatedCombinations.filter { it.gameType == EngineGameType.LOTO3 }
    val loto5Combos = generatedCombinations.filter { it.gameType == EngineGameType.LOTO5 }

    // Places each combination in the target list. It replaces a line with the same trimmed number
    // when replaceIfDuplicate is set; otherwise it uses the first line with a blank number, and if
    // there is none it appends the combination.
    fun populateItems(targetItems: SnapshotStateList<LineItem>, combos: List<GeneratedCombination>) {
        combos.forEach { combo ->
            val amtStr = if (combo.betAmount % 1.0 == 0.0) combo.betAmount.toInt().toString() else String.format(java.util.Locale.US, "%.2f", combo.betAmount)
            val newItem = LineItem(
                number = combo.number,
                amount = amtStr,
                option = combo.option,
                isGratis = combo.isGratis,
                sourceNumbers = combo.sourceNumbers,
                isAutoGenerated = true,
                isEdited = combo.isManuallyEdited
            )
            // Both indexes are looked up again for each combination. A line filled by an earlier
            // combination is no longer blank, so the next combination lands further down.
            val firstEmpty = targetItems.indexOfFirst { it.number.isBlank() }
            val duplicateIdx = targetItems.indexOfFirst { it.number.trim() == combo.number.trim() }
            // Without replaceIfDuplicate, a repeated number still goes into a blank line or is
            // appended, so a tab can hold the same number twice.
            if (duplicateIdx != -1 && replaceIfDuplicate) {
                targetItems[duplicateIdx] = newItem
            } else if (firstEmpty != -1) targetItems[firstEmpty] = newItem else targetItems.add(newItem)
        }
    }

    if (loto4Combos.isNotEmpty()) {
        populateItems(loto4Items, loto4Combos)
        // The recorded sources come from the combinations themselves, without repeats.
        // autoCombineForTab leaves these merged lines in place as long as the bolet sources equal
        // this list.
        autoLastLoto4.value = loto4Combos.flatMap { it.sourceNumbers }.distinct()
    }
    if (marriageCombos.isNotEmpty()) {
        populateItems(mariageItems, marriageCombos)
        autoLastMarriage.value = marriageCombos.flatMap { it.sourceNumbers }.distinct()
    }
    // Loto 3 and Loto 5 record no sources, since autoCombineForTab only fills tabs 2 and 4.
    if (loto3Combos.isNotEmpty()) {
        populateItems(loto3Items, loto3Combos)
    }
    if (loto5Combos.isNotEmpty()) {
        populateItems(loto5Items, loto5Combos)
    }

    // Set selected tab to whichever was generated
    if (loto4Combos.isNotEmpty()) selectedTabIndex.value = 2
    else if (marriageCombos.isNotEmpty()) selectedTabIndex.value = 4
    else if (loto3Combos.isNotEmpty()) selectedTabIndex.value = 1
    else if (loto5Combos.isNotEmpty()) selectedTabIndex.value = 3

    val count = generatedCombinations.size
    val message = if (isKreyol) "$count konbinezon ajoute ak siksè nan fich la !" else "$count combinaisons ajoutées au ticket !"
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Turns the five line lists into the BetGrid list that the preview shows and onSubmit sends. Each
 * line with a non-empty trimmed number and a positive amount gives one grid, and marriage lines
 * may be gratis instead of paid. An amount that does not parse counts as 0.0 and its line is left
 * out, so ("12","abc") gives no grid.
 */
internal fun getAllValidGrids(
    boletItems: SnapshotStateList<LineItem>,
    loto3Items: SnapshotStateList<LineItem>,
    loto4Items: SnapshotStateList<LineItem>,
    loto5Items: SnapshotStateList<LineItem>,
    maryajItems: SnapshotStateList<LineItem>
): List<BetGrid> {
    val grids = mutableListOf<BetGrid>()
    boletItems.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        // The number is trimmed first, so a line holding only spaces is skipped.
        if (num.length > 0 && amt > 0) {
            // Every grid gets multiplier 1. The number of draws is applied separately, when the
            // total is computed from the selected draw count.
            grids.add(BetGrid(numbers = listOf(num), betAmount = amt, multiplier = 1, gameType = "BORLETTE"))
        }
    }
    loto3Items.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        if (num.length > 0 && amt > 0) {
            grids.add(BetGrid(numbers = listOf(num), betAmount = amt, multiplier = 1, gameType = "LOTO3"))
        }
    }
    loto4Items.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        if (num.length > 0 && amt > 0) {
            // Loto 4 grids always carry option TOUT, whatever option the line holds.
            grids.add(BetGrid(numbers = listOf(num), betAmount = amt, multiplier = 1, gameType = "LOTO4", option = "TOUT"))
        }
    }
    loto5Items.forEach {
        val num = it.number.trim()
        val amt = it.amount.toDoubleOrNull() ?: 0.0
        if (num.length > 0 && amt > 0) {
            // Uppercasing and removing spaces makes "op 2", "Option 2" and "OP2" all read as OP2.
            // Anything not recognised, blank included, becomes OP1.
            val optStr = it.option.uppercase().replace(" ", "")
            // Normalize the various option spellings to OP1/OP2/OP3
            val mappedOpt = when (optStr) {
                "OPTION2", "2", "OP2" -> "OP2"
                "OPTION3", "3", "OP3" -> "OP3"
                else -> "OP1"
            }
            grids.add(BetGrid(numbers = listOf(num), betAmount = amt, multiplier = 1, gameType = "LOTO5", option = mappedOpt))
        }
    }
    maryajItems.forEach {
        val num = it.number.trim()
        // A marriage line is gratis either by its flag or by an option containing GRATIS. Its
        // amount is then forced to 0.0, and it passes the check below without a typed amount.
        val isGratisFlag = it.isGratis || it.option.uppercase().contains("GRATIS")
        val amt = if (isGratisFlag) 0.0 else (it.amount.toDoubleOrNull() ?: 0.0)
        if (num.isNotEmpty() && (amt > 0 || isGratisFlag)) {
            // "12x34", "12 - 34" and "12*34" all split into ["12","34"]. A bare "1234" is cut into
            // two halves, and any other form, such as "123", stays a single number.
            val splitNums = if (num.contains("x") || num.contains("X") || num.contains("-") || num.contains(" ") || num.contains("*")) {
                num.split(Regex("[xX\\-\\s\\*]+")).filter { n -> n.isNotBlank() }
            } else if (num.length == 4) {
                listOf(num.substring(0, 2), num.substring(2, 4))
            } else {
                listOf(num)
            }
            // The option is rebuilt from the gratis flag alone, so any other option on a marriage
            // line becomes TOUT.
            val cochVal = if (isGratisFlag) "GRATIS" else "TOUT"
            grids.add(BetGrid(numbers = splitNums, betAmount = amt, multiplier = 1, gameType = "MARIAGE", option = cochVal, isGratis = isGratisFlag))
        }
    }
    
    // Gratis marriages are regenerated only when the ticket has at least one paid grid and fewer
    // than five gratis grids. In that case every gratis grid is removed and replaced by what
    // generateFiveFreeMarriages returns for the paid grids. With five or more gratis grids, or
    // with no paid grid at all, the gratis grids stay as typed.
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

/**
 * Puts the doubles 00, 11, ..., 99 into the given lines with pairAmount, without adding a second
 * copy of a pair already present. It pads the list to ten rows, selects tab 0 and shows a toast
 * that summarises the result. The screen hands GenerateTenPairsAction the bolet lines as the
 * target list.
 */
internal fun generateTenPairs(
    items: SnapshotStateList<LineItem>,
    isKreyol: Boolean,
    context: Context,
    selectedTabIndex: MutableState<Int>,
    pairAmount: String
) {
    val fullList = listOf("00", "11", "22", "33", "44", "55", "66", "77", "88", "99")
    // Numbers are compared after trimming, so " 22" counts as the existing pair 22.
    val existingNums = items.map { it.number.trim() }.toSet()

    // Both lists keep the 00-to-99 order, which is the order the toast shows.
    val existingPairs = fullList.filter { existingNums.contains(it) }
    val newPairs = fullList.filter { !existingNums.contains(it) }

    // 1) Give existing pair lines without an amount the current amount
    for (i in items.indices) {
        val line = items[i]
        val num = line.number.trim()
        // Only pair lines whose amount is blank, zero or unparsable take pairAmount; pair lines
        // with an amount keep it. For example, ("33","") becomes ("33", pairAmount) while
        // ("44","20") stays as it is.
        if (fullList.contains(num)) {
            val isEmptyAmount = line.amount.isBlank() || (line.amount.toDoubleOrNull() ?: 0.0) == 0.0
            if (isEmptyAmount) {
                items[i] = line.copy(amount = pairAmount)
            }
        }
    }

    // 2) Add missing pairs
    newPairs.forEach { pair ->
        var emptyIdx = -1
        // The search restarts from the top for each pair. The pair placed just before filled that
        // blank line, so the next pair lands in the following blank one.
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

    // Padding keeps at least ten rows even when the list had fewer.
    while (items.size < 10) {
        items.add(LineItem())
    }
    // Tab 0 is selected whichever list was passed in.
    selectedTabIndex.value = 0

    // With "00" and "55" already present, existingPairs is [00, 55] and newPairs has eight
    // entries, so the second message reports 8 new pairs and 2 present.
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
 * Runs the checks behind the preview button in a fixed order and stops at the first one that
 * fails. The order is: a selected draw, at least one number, the number format per tab, an amount
 * on every paid line, then at least one valid grid. Only when all of them pass does it set
 * showPreValidationPreview. Each failure instead shows a toast or raises one of the dialog flags
 * passed in.
 */
private fun handleValidateBordereau(
    selectedDraws: List<OpenDrawItem>,
    context: Context,
    isKreyol: Boolean,
    boletLines: SnapshotStateList<LineItem>,
    loto3Lines: SnapshotStateList<LineItem>,
    loto4Lines: SnapshotStateList<LineItem>,
    loto5Lines: SnapshotStateList<LineItem>,
    maryajLines: SnapshotStateList<LineItem>,
    showDrawPicker: MutableState<Boolean>,
    validationErrors: MutableState<List<String>>,
    showValidationErrorDialog: MutableState<Boolean>,
    missingAmountLines: MutableState<List<MissingAmountLine>>,
    defaultAmountValue: MutableState<String>,
    missingAmountInput: MutableState<String>,
    showMissingAmountDialog: MutableState<Boolean>,
    reopenMissingAmountDialog: MutableState<Boolean>,
    showPreValidationPreview: MutableState<Boolean>,
    autoApplyDefault: Boolean
) {
    if (selectedDraws.isEmpty()) {
        val msg = if (isKreyol) "Chwazi omwen yon tiraj ouvè" else "Choisissez au moins un tirage ouvert"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        // The draw picker opens at once so the seller can choose a draw.
        showDrawPicker.value = true
        return
    }

    // The second value of each triple equals that triple's position in this list. The
    // missing-amount step relies on this when it indexes allTabs by tabIndex.
    val allTabs = listOf(
        Triple("BÒLET", 0, boletLines),
        Triple("LOTO 3", 1, loto3Lines),
        Triple("LOTO 4", 2, loto4Lines),
        Triple("LOTO 5", 3, loto5Lines),
        Triple("MARYAJ", 4, maryajLines)
    )

    // Tabs whose lines all have blank numbers are skipped by every later step.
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
    // Tabs are checked from 0 to 4 and lines from top to bottom, so the errors are listed in
    // screen order.
    for ((tabName, tabNum, lines) in activeTabsWithData) {
        // rowNum is one-based for display, while MissingAmountLine below keeps the zero-based
        // index.
        lines.forEachIndexed { index, line ->
            val rowNum = index + 1
            val num = line.number.trim()
            if (num.isBlank()) return@forEachIndexed
            // Tabs 0 to 3 need exactly 2, 3, 4 and 5 digits. On the bolet tab, "07" passes while
            // "7" and "07a" fail.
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

                    // Any run of x, X, dash, whitespace or star separates the parts. Only a plain
                    // four-digit string is cut into halves, and any other form gives no parts and
                    // fails.
                    val parts = if (separators) {
                        num.split(Regex("[xX\\-\\s\\*]+")).filter { it.isNotBlank() }
                    } else if (num.length == 4 && num.all { it.isDigit() }) {
                        listOf(num.substring(0, 2), num.substring(2, 4))
                    } else {
                        emptyList()
                    }

                    // Both parts must be exactly two digits. "12x34" and "1234" pass, while
                    // "123x4" splits into two parts and still fails.
                    val isValid = parts.size == 2 && parts[0].length == 2 && parts[1].length == 2 &&
                                  parts[0].all { it.isDigit() } && parts[1].all { it.isDigit() }

                    if (!isValid) {
                        validationErrorsList.add("$tabName (Liy $rowNum) : \"$num\" — fòma dwe 2 nimewo 2 chif (egz: 12x34)")
                    }
                }
            }
        }
    }

    // All format errors from every tab are shown together, and amounts are checked only after none
    // remain.
    if (validationErrorsList.isNotEmpty()) {
        validationErrors.value = validationErrorsList
        showValidationErrorDialog.value = true
        return
    }

    // 2) Check missing amounts, skipping GRATIS rows
    val missingLines = mutableListOf<MissingAmountLine>()
    // Only the tabs with at least one number are scanned, as in the format check.
    for ((tabName, tabNum, lines) in activeTabsWithData) {
        lines.forEachIndexed { index, line ->
            val num = line.number.trim()
            val isGratis = line.isGratis || line.option.uppercase().contains("GRATIS")
            val amount = line.amount.toDoubleOrNull() ?: 0.0
            // An amount that does not parse, such as ".", reads as 0.0 and counts as missing, just
            // like a blank or zero amount.
            if (num.isNotBlank() && !isGratis && (line.amount.isBlank() || amount <= 0.0)) {
                missingLines.add(MissingAmountLine(tabName, tabNum, index, num))
            }
        }
    }

    // With the default amount switched on, each line missing an amount takes it and the checks go on.
    if (autoApplyDefault) {
        // tabIndex picks the list out of allTabs and lineIndex picks the row, which is replaced by
        // a copy holding the default amount.
        missingLines.forEach { val lines = allTabs[it.tabIndex].third; lines[it.lineIndex] = lines[it.lineIndex].copy(amount = defaultAmountValue.value) }
        // Clearing the list lets the check go on to the grid step instead of opening the
        // missing-amount dialog.
        missingLines.clear()
    }
    if (missingLines.isNotEmpty()) {
        // The toast lists up to three numbers, such as "12, 34, 56...". The dots are added even
        // when fewer numbers are missing.
        val preview = missingLines.take(3).joinToString(", ") { it.number }
        val msg = if (isKreyol)
            "Tanpri mete yon montan pou chak nimewo ($preview...)"
        else
            "Veuillez entrer un montant pour chaque numéro ($preview...)"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

        // The missing lines and the default amount are stored before the missing-amount dialog opens.
        missingAmountLines.value = missingLines
        // The dialog's input starts from the saved default amount.
        missingAmountInput.value = defaultAmountValue.value
        // The screen passes the same state for showMissingAmountDialog and
        // reopenMissingAmountDialog. Writing false and then true therefore leaves it true, and the
        // dialog opens.
        showMissingAmountDialog.value = false
        reopenMissingAmountDialog.value = true
        return
    }

    // 3) Check valid grids
    val validGrids = getAllValidGrids(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines)
    if (validGrids.isEmpty()) {
        val msg = if (isKreyol) "Tanpri antre omwen yon nimewo ak montan" else "Entrez au moins un numéro et montant"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        return
    }

    // Opening the preview is the last step here. The sale itself starts only from the preview's
    // confirm button, through onSubmit.
    showPreValidationPreview.value = true
}

private fun readStringState(state: MutableState<String>): String = state.value

private fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

private fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The sell screen: the game tabs with their lines, the options menu and its dialogs, the draw
 * picker, the pre-validation preview, and the receipts of the sold tickets. Sales and searches go
 * through the callbacks; the screen holds its lines and dialog flags itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellTicketScreen(
    openDraws: List<OpenDrawItem>,
    isLoadingDraws: Boolean,
    isSubmittingTicket: Boolean,
    sellTicketError: String?,
    soldTicketResults: List<SellTicketResponse>?,
    currentLanguage: AppLanguage,
    vendorCode: String,
    vendorName: String,
    deviceUuid: String,
    replayTicket: VendorTicketItem?,
    onClearReplayTicket: () -> Unit,
    onBack: () -> Unit,
    onSubmit: (List<OpenDrawItem>, List<BetGrid>) -> Unit,
    onClearResults: () -> Unit,
    onSearchTicket: (String, (VendorTicketItem?) -> Unit) -> Unit
) {
    val context = LocalContext.current
    // The preferences are created once per screen and read for the default amount, the auto-apply
    // switch and the receipt's lottery fields.
    val prefs = remember { PreferencesManager(context) }
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Any other language selects the French texts in the routines' toasts.
    val isCreole = currentLanguage == AppLanguage.CREOLE

    // The five lists survive recomposition. Their order matches tab indexes 0 to 4 in every
    // routine that receives them.
    val boletLines = remember { mutableStateListOf<LineItem>() }
    val loto3Lines = remember { mutableStateListOf<LineItem>() }
    val loto4Lines = remember { mutableStateListOf<LineItem>() }
    val loto5Lines = remember { mutableStateListOf<LineItem>() }
    val maryajLines = remember { mutableStateListOf<LineItem>() }
    // These hold the bolet numbers that last fed the Loto 4 and marriage tabs, which
    // autoCombineForTab compares against.
    val lastBoletSourcesForLoto4 = remember { mutableStateOf<List<String>>(emptyList()) }
    val lastBoletSourcesForMaryaj = remember { mutableStateOf<List<String>>(emptyList()) }
    // remember runs clearAllLines only on the first composition, which gives each tab its ten
    // starting rows. Later recompositions reuse the stored result and leave the lines alone.
    remember { clearAllLines(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj) }
    // The bolet tab is shown first.
    val selectedTabIndex = remember { mutableStateOf(0) }
    // Draws are selected by id. selectedDraws below drops ids that are no longer open, so a stale
    // id counts neither in the header nor in a sale.
    val selectedDrawIds = remember { mutableStateOf<Set<String>>(emptySet()) }

    val showOptionsMenu = remember { mutableStateOf(false) }
    val showBulkAmountDialog = remember { mutableStateOf(false) }
    val showCombinationDialog = remember { mutableStateOf(false) }
    val showTenPairsDialog = remember { mutableStateOf(false) }
    val showDefaultAmountConfigDialog = remember { mutableStateOf(false) }
    val showDrawPicker = remember { mutableStateOf(false) }
    val showSearchCodeDialog = remember { mutableStateOf(false) }
    val showPreValidationPreview = remember { mutableStateOf(false) }
    val showValidationErrorDialog = remember { mutableStateOf(false) }
    val showMissingAmountDialog = remember { mutableStateOf(false) }
    val applyToAllTabs = remember { mutableStateOf(false) }
    val isSearchingCode = remember { mutableStateOf(false) }
    val isPrintingReceipt = remember { mutableStateOf(false) }
    // The saved auto-apply flag is read once. tempAutoApply and tempDefaultInput hold the unsaved
    // edits of the default-amount dialog.
    val autoApplyDefaultEnabled = remember { mutableStateOf(prefs.isAutoApplyDefaultAmount()) }
    val tempAutoApply = remember { mutableStateOf(autoApplyDefaultEnabled.value) }
    // The stored default is shown without decimals: 25.0 gives "25" and 12.5 gives "12".
    val defaultAmountValue = remember { mutableStateOf(prefs.getDefaultBetAmount().toInt().toString()) }
    val tempDefaultInput = remember { mutableStateOf(defaultAmountValue.value) }
    val bulkAmountInput = remember { mutableStateOf("") }
    val tenPairsAmountInput = remember { mutableStateOf("") }
    val searchCodeInput = remember { mutableStateOf("") }
    val searchCodeError = remember { mutableStateOf<String?>(null) }
    val validationErrors = remember { mutableStateOf<List<String>>(emptyList()) }
    val missingAmountLines = remember { mutableStateOf<List<MissingAmountLine>>(emptyList()) }
    val missingAmountInput = remember { mutableStateOf("") }

    // The combination dialog's inputs are held here, outside the dialog, so they keep their values
    // when it is closed and reopened.
    val sourcesInput = remember { mutableStateOf("") }
    // Loto 4 and marriage are preselected as target games.
    val selectedGames = remember { mutableStateOf(setOf(EngineGameType.LOTO4, EngineGameType.MARIAGE)) }
    val loto3PrefixInput = remember { mutableStateOf("1") }
    val loto5PrefixInput = remember { mutableStateOf("1") }
    val betMode = remember { mutableStateOf(BetCalculationMode.UNIT_BET) }
    val unitBetInput = remember { mutableStateOf("") }
    val distributedBudgetInput = remember { mutableStateOf("") }
    val sourceBetRule = remember { mutableStateOf(SourceBetRule.MINIMUM) }
    val overwriteDuplicates = remember { mutableStateOf(false) }
    // Holds the combinations as generated. Bet amounts are applied to a copy each time the dialog
    // recomposes.
    val combinationsList = remember { mutableStateOf<List<GeneratedCombination>>(emptyList()) }

    // tabLines is indexed by selectedTabIndex, so its order must match the tab titles below.
    val tabLines = listOf(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines)
    // A draw repeated in openDraws is shown once, keyed by OpenDrawIdSelector.
    val distinctOpenDraws = openDraws.distinctBy(OpenDrawIdSelector)
    val selectedDraws = distinctOpenDraws.filter { it.id in selectedDrawIds.value }

    // A ticket picked for replay in the ticket list is loaded into the lines once, then released.
    LaunchedEffect(replayTicket) {
        // If the key changes back to null, the block does nothing and the lines stay as loaded.
        replayTicket?.let {
            loadTicketToEdit(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj, it)
            onClearReplayTicket()
        }
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(TopBarPurple).padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack, content = SellTicketFixedContent.closeScreenIcon)
            Column(Modifier.weight(1f)) {
                Text(if (isCreole) "VANN FICH" else "VENDRE TICKET", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Black)
                Text("$vendorCode • $vendorName", color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp)
            }
            Box {
                // The menu items get the dialog flags and line lists they act on, including the
                // search callback.
                IconButton(onClick = { showOptionsMenu.value = true }, content = SellTicketFixedContent.optionsMenuIcon)
                DropdownMenu(
                    expanded = showOptionsMenu.value,
                    onDismissRequest = { showOptionsMenu.value = false },
                    content = { SellTicketDropdownMenuContent(
                        onSearchTicket, isCreole, showOptionsMenu, showBulkAmountDialog, showCombinationDialog,
                        currentLanguage, bulkAmountInput, defaultAmountValue, tenPairsAmountInput, showTenPairsDialog,
                        showDefaultAmountConfigDialog, boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines,
                        lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj, showDrawPicker, searchCodeError, showSearchCodeDialog
                    )(this) }
                )
            }
        }
        if (isLoadingDraws) LinearProgressIndicator(Modifier.fillMaxWidth(), color = TopBarPurple)

        // The selected draws, and the button that opens the draw picker
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The selected draw count also sets the multiplier in the combination dialog and the
            // preview total.
            Text(
                "${selectedDraws.size} ${Strings.t("selected_draws_count", currentLanguage)}",
                modifier = Modifier.weight(1f), fontSize = 12.sp, fontWeight = FontWeight.Bold
            )
            OutlinedButton(onClick = { showDrawPicker.value = true }) { SelectDrawsLabel(isCreole) }
        }
        // A sale error shows above the tabs as well as in the result dialog.
        sellTicketError?.let { Text(it, color = roeDanger, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 8.dp)) }

        TabRow(selectedTabIndex = selectedTabIndex.value, containerColor = TopBarPurple) {
            // The titles are in the same order as tabLines, so a tab's index selects its line
            // list. SellTicketTabSelectAction also receives what autoCombineForTab needs.
            listOf("BÒLET", "LOTO 3", "LOTO 4", "LOTO 5", "MARYAJ").forEachIndexed { index, tabName ->
                Tab(
                    selected = selectedTabIndex.value == index,
                    onClick = SellTicketTabSelectAction(index, selectedTabIndex, boletLines, loto4Lines, context, isCreole, maryajLines, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj),
                    text = { SellTicketTabLabel(index, tabName, selectedTabIndex)() }
                )
            }
        }

        // The shown list follows the selected tab, and both fields write back into that same list
        // by row index.
        val currentLines = tabLines[selectedTabIndex.value]
        // The tab index is used as a position in EngineGameType.entries, so the enum's entry order
        // must follow the tab order for the digit limit to fit the tab.
        val maxDigits = EngineGameType.entries[selectedTabIndex.value].maxDigits
        // The lines stand on the screen's light background: typed text in the dark ink of the sell pieces.
        val lineFieldColors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color(0xFF1E293B), unfocusedTextColor = Color(0xFF1E293B))
        LazyColumn(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            itemsIndexed(currentLines) { rowIndex, line ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    OutlinedTextField(
                        value = line.number,
                        onValueChange = SellTicketInputChangeAction(maxDigits, currentLines, rowIndex, line, focusManager, selectedTabIndex),
                        label = { Text(if (isCreole) "Nimewo" else "Numéro") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = SellTicketKeyboardNextAction(focusManager)),
                        colors = lineFieldColors,
                        modifier = Modifier.weight(1f)
                    )
                    // The amount keeps digits and dots only, so "1,5a" becomes "15". Several dots
                    // are kept but then fail to parse, and validation treats such an amount as
                    // missing.
                    OutlinedTextField(
                        value = line.amount,
                        onValueChange = { currentLines[rowIndex] = line.copy(amount = it.filter { c -> c.isDigit() || c == '.' }) },
                        label = { Text(Strings.t("amount", currentLanguage)) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        trailingIcon = SellTicketFixedContent.slateHtgSuffix,
                        colors = lineFieldColors,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }

        // The button is disabled while a sale is being submitted. The check reads the auto-apply
        // switch as it stands at the moment of the click.
        Button(
            onClick = {
                handleValidateBordereau(
                    selectedDraws, context, isCreole, boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines,
                    showDrawPicker, validationErrors, showValidationErrorDialog, missingAmountLines, defaultAmountValue,
                    missingAmountInput, showMissingAmountDialog, showMissingAmountDialog, showPreValidationPreview,
                    autoApplyDefaultEnabled.value
                )
            },
            enabled = !isSubmittingTicket,
            colors = ButtonDefaults.buttonColors(containerColor = TopBarPurple),
            modifier = Modifier.fillMaxWidth().padding(8.dp)
        ) {
            if (isSubmittingTicket) CircularProgressIndicator(Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
            else Text(Strings.t("preview_ticket", currentLanguage), fontWeight = FontWeight.Black)
        }
    }

    // The dialogs' pieces are drawn for a light surface, so the dialogs take a light scheme.
    MaterialTheme(colorScheme = lightColorScheme(primary = TopBarPurple, surfaceContainerHigh = Color.White)) {
        // The picker lists each distinct open draw once. Both the checkbox and the row click
        // change selectedDrawIds, and both buttons that close the picker only hide it.
        if (showDrawPicker.value) {
            AlertDialog(
                onDismissRequest = SellTicketDrawPickerDismiss(showDrawPicker),
                title = { Text(Strings.t("multi_draws_select", currentLanguage)) },
                text = {
                    LazyColumn {
                        items(distinctOpenDraws) { draw ->
                            val isChecked = draw.id in selectedDrawIds.value
                            Row(Modifier.fillMaxWidth().clickable(onClick = ToggleDrawAction(isChecked, draw, selectedDrawIds)), verticalAlignment = Alignment.CenterVertically) {
                                Checkbox(checked = isChecked, onCheckedChange = DrawCheckedChangeAction(draw, selectedDrawIds))
                                Text("${TicketReceiptUtil.formatDrawDisplayName(draw.game.name, draw.drawNumber, draw.scheduledAt, draw.sessionName)} #${draw.drawNumber}")
                            }
                        }
                    }
                },
                confirmButton = { TextButton(onClick = SellTicketDrawPickerDismiss(showDrawPicker)) { SellTicketCloseLabel(currentLanguage) } },
                dismissButton = { TextButton(onClick = SelectAllDrawsAction(distinctOpenDraws, selectedDrawIds), content = selectAllLabel(isCreole)) }
            )
        }

        // The bulk amount accepts digits only, so it has no decimals; the quick chips set the
        // input directly.
        if (showBulkAmountDialog.value) {
            AlertDialog(
                onDismissRequest = { showBulkAmountDialog.value = false },
                title = { Row(verticalAlignment = Alignment.CenterVertically) { SellTicketFixedContent.amountForAllTitleIcon(); Text(" " + Strings.t("amount_for_all", currentLanguage)) } },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(
                            value = bulkAmountInput.value,
                            onValueChange = { bulkAmountInput.value = it.filter { c -> c.isDigit() } },
                            singleLine = true,
                            trailingIcon = SellTicketFixedContent.htgSuffix
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            listOf("10", "25", "50", "100").forEach { quickAmt ->
                                Surface(
                                    onClick = { bulkAmountInput.value = quickAmt },
                                    shape = RoundedCornerShape(8.dp),
                                    color = if (bulkAmountInput.value == quickAmt) TopBarPurple else Color(0xFFE2E8F0),
                                    modifier = Modifier.weight(1f),
                                    content = { QuickAmountChipLabel(quickAmt, bulkAmountInput)() }
                                )
                            }
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(checked = applyToAllTabs.value, onCheckedChange = ApplyToAllTabsChanged(applyToAllTabs))
                            Text(
                                if (isCreole) "Aplike sou tout jwèt yo" else "Appliquer à tous les jeux",
                                modifier = Modifier.clickable(onClick = ToggleApplyToAllTabs(applyToAllTabs)), fontSize = 12.sp
                            )
                        }
                    }
                },
                confirmButton = {
                    Button(onClick = {
                        // Every line that holds a number takes the amount, in the current tab or in all tabs
                        (if (applyToAllTabs.value) tabLines else listOf(tabLines[selectedTabIndex.value])).forEach { lines ->
                            lines.indices.forEach { i -> if (lines[i].number.isNotBlank()) lines[i] = lines[i].copy(amount = bulkAmountInput.value) }
                        }
                        showBulkAmountDialog.value = false
                    }) { SellTicketConfirmLabel(currentLanguage).confirmAndClose(this) }
                },
                dismissButton = { TextButton(onClick = { showBulkAmountDialog.value = false }) { CancelButtonLabel(isCreole).run { invoke() } } }
            )
        }

        // The amount typed here goes to GenerateTenPairsAction together with the bolet lines,
        // which generateTenPairs then fills.
        if (showTenPairsDialog.value) {
            AlertDialog(
                onDismissRequest = CloseTenPairsDialog(showTenPairsDialog),
                title = { GeneratePairsLabel(currentLanguage) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(Strings.t("generate_pairs_sub", currentLanguage), fontSize = 12.sp)
                        OutlinedTextField(
                            value = tenPairsAmountInput.value,
                            onValueChange = TenPairsAmountFilter(tenPairsAmountInput),
                            singleLine = true,
                            trailingIcon = SellTicketFixedContent.largeHtgSuffix
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            listOf("10", "25", "50", "100").forEach { quickAmt ->
                                Surface(
                                    onClick = TenPairsQuickAmountClick(quickAmt, tenPairsAmountInput),
                                    shape = RoundedCornerShape(8.dp),
                                    color = if (tenPairsAmountInput.value == quickAmt) TopBarPurple else Color(0xFFE2E8F0),
                                    modifier = Modifier.weight(1f),
                                    content = { TenPairsQuickAmountLabel(quickAmt, tenPairsAmountInput)() }
                                )
                            }
                        }
                    }
                },
                confirmButton = {
                    Button(
                        onClick = GenerateTenPairsAction(tenPairsAmountInput, showTenPairsDialog, boletLines, isCreole, context, selectedTabIndex),
                        colors = ButtonDefaults.buttonColors(containerColor = TopBarPurple),
                        content = { GenerateButtonLabel(currentLanguage)(this) }
                    )
                },
                dismissButton = { TextButton(onClick = CloseTenPairsDialog(showTenPairsDialog)) { SellTicketCancelLabel(currentLanguage) } }
            )
        }

        // Edits stay in the temporary states until SaveDefaultAmountAction runs. The saved default
        // amount and switch are what the validation button and the missing-amount dialog use.
        if (showDefaultAmountConfigDialog.value) {
            AlertDialog(
                onDismissRequest = SellTicketDefaultAmountDismiss(showDefaultAmountConfigDialog),
                icon = SellTicketFixedContent.defaultAmountSettingsIcon,
                title = { DefaultAmountConfigLabel(currentLanguage) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(
                            value = tempDefaultInput.value,
                            onValueChange = SellTicketDefaultInputFilter(tempDefaultInput),
                            singleLine = true,
                            trailingIcon = SellTicketFixedContent.defaultAmountHtgSuffix
                        )
                        Row(Modifier.clickable(onClick = SellTicketAutoApplyToggle(tempAutoApply)), verticalAlignment = Alignment.CenterVertically) {
                            Switch(checked = tempAutoApply.value, onCheckedChange = SellTicketAutoApplySwitch(tempAutoApply))
                            Text(" " + Strings.t("apply_default_amount", currentLanguage), fontSize = 12.sp)
                        }
                    }
                },
                confirmButton = {
                    Button(onClick = SaveDefaultAmountAction(prefs, context, isCreole, tempDefaultInput, defaultAmountValue, tempAutoApply, autoApplyDefaultEnabled, showDefaultAmountConfigDialog)) {
                        SellTicketSaveLabel(currentLanguage)
                    }
                },
                dismissButton = { TextButton(onClick = SellTicketDefaultAmountDismiss(showDefaultAmountConfigDialog)) { SellTicketCancelLabel(currentLanguage) } }
            )
        }

        // The search goes through onSearchTicket with a result callback. SellTicketSearchAction
        // gets the same lines and last-source states that loadTicketToEdit takes, and
        // isSearchingCode disables the button while a search runs.
        if (showSearchCodeDialog.value) {
            AlertDialog(
                onDismissRequest = SellTicketSearchDialogDismiss(showSearchCodeDialog),
                icon = SellTicketFixedContent.searchCodeIcon,
                title = { Text(Strings.t("search_ticket_code_title", currentLanguage)) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(Strings.t("search_ticket_code_sub", currentLanguage), fontSize = 12.sp)
                        OutlinedTextField(
                            value = searchCodeInput.value,
                            onValueChange = { searchCodeInput.value = it },
                            placeholder = { Text(Strings.t("ticket_code_placeholder", currentLanguage), fontSize = 12.sp) },
                            leadingIcon = SellTicketFixedContent.ticketCodeScannerIcon,
                            trailingIcon = { if (searchCodeInput.value.isNotEmpty()) IconButton(onClick = { searchCodeInput.value = "" }, content = SellTicketFixedContent.clearSearchCodeIcon) },
                            singleLine = true
                        )
                        searchCodeError.value?.let { Text(it, color = roeDanger, fontSize = 12.sp) }
                    }
                },
                confirmButton = {
                    Button(
                        onClick = SellTicketSearchAction(
                            onSearchTicket, searchCodeInput, isSearchingCode, searchCodeError, context, currentLanguage,
                            boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines,
                            lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj, showSearchCodeDialog
                        ),
                        enabled = !isSearchingCode.value
                    ) { SellTicketSearchButtonContent(currentLanguage, isSearchingCode) }
                },
                dismissButton = { TextButton(onClick = SellTicketCloseSearchDialog(showSearchCodeDialog)) { SellTicketCloseLabel(currentLanguage) } }
            )
        }

        // Every format error collected by handleValidateBordereau is listed on its own line.
        if (showValidationErrorDialog.value) {
            AlertDialog(
                onDismissRequest = { showValidationErrorDialog.value = false },
                title = { Text(Strings.t("verify_numbers_amounts", currentLanguage)) },
                text = { Column { validationErrors.value.forEach { Text(it, color = roeDanger, fontSize = 12.sp) } } },
                confirmButton = { TextButton(onClick = { showValidationErrorDialog.value = false }) { SellTicketCloseLabel(currentLanguage) } }
            )
        }

        // Lists the numbers of the lines without an amount and applies one digits-only amount to
        // all of them.
        if (showMissingAmountDialog.value) {
            AlertDialog(
                onDismissRequest = { showMissingAmountDialog.value = false },
                title = { Text(Strings.t("missing_amount_title", currentLanguage)) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(Strings.t("missing_amount_desc", currentLanguage), fontSize = 12.sp)
                        Text(missingAmountLines.value.joinToString(", ", transform = MissingAmountNumber()), fontWeight = FontWeight.Bold)
                        OutlinedTextField(
                            value = missingAmountInput.value,
                            onValueChange = { missingAmountInput.value = it.filter { c -> c.isDigit() } },
                            singleLine = true,
                            trailingIcon = SellTicketFixedContent.htgSuffix
                        )
                    }
                },
                confirmButton = {
                    Button(onClick = {
                        // Each missing line takes the typed amount; the preview is asked for again afterwards
                        missingAmountLines.value.forEach { missing ->
                            val lines = tabLines[missing.tabIndex]
                            // The rows were recorded by position at validation time, so this
                            // relies on the lists keeping their order since then.
                            lines[missing.lineIndex] = lines[missing.lineIndex].copy(amount = missingAmountInput.value)
                        }
                        showMissingAmountDialog.value = false
                    }) { Text(Strings.t("apply_default_amount", currentLanguage)) }
                },
                dismissButton = { TextButton(onClick = { showMissingAmountDialog.value = false }) { SellTicketCancelLabel(currentLanguage) } }
            )
        }

        // While the dialog is shown, everything below is recomputed from its inputs on each
        // composition.
        if (showCombinationDialog.value) {
            // The input is split on runs of non-digits before cleaning, so "12, 34-56" gives
            // ["12","34","56"].
            val cleanSources = CombinationEngine.extractCleanSources(sourcesInput.value.split(Regex("[^0-9]+")))
            // A new set of sources, games or prefixes generates the combinations again
            LaunchedEffect(cleanSources, selectedGames.value, loto3PrefixInput.value, loto5PrefixInput.value) {
                setCombinationResults(
                    combinationsList,
                    CombinationEngine.generateAllFromBolet(cleanSources, selectedGames.value, EngineConfig(defaultPrefixLoto3 = loto3PrefixInput.value, defaultPrefixLoto5 = loto5PrefixInput.value))
                )
            }
            // In DISTRIBUTED_BUDGET mode the budget input is used, and in other modes the unit
            // bet; unparsable input reads as 0.0. The bolet lines' amounts, keyed by normalized
            // number, are passed for the source bet rule.
            val finalCombinations = CombinationEngine.calculateBetAmounts(
                combinationsList.value,
                betMode.value,
                (if (betMode.value == BetCalculationMode.DISTRIBUTED_BUDGET) distributedBudgetInput.value else unitBetInput.value).toDoubleOrNull() ?: 0.0,
                boletLines.filter { it.number.isNotBlank() }.associate { CombinationEngine.normalizeSourceNumber(it.number) to (it.amount.toDoubleOrNull() ?: 0.0) },
                sourceBetRule.value
            )
            // Bolet has no entry here, so combinations are checked only against the Loto 3, Loto
            // 4, Loto 5 and marriage tabs.
            val targetLines = mapOf(EngineGameType.LOTO3 to loto3Lines, EngineGameType.LOTO4 to loto4Lines, EngineGameType.LOTO5 to loto5Lines, EngineGameType.MARIAGE to maryajLines)
            // A combination counts as a duplicate when its number equals a trimmed line number in
            // its game's tab.
            val duplicateCount = finalCombinations.count { combo -> targetLines[combo.gameType]?.any { it.number.trim() == combo.number } == true }
            // With no draw selected the multiplier is 1 and the total equals the subtotal. A
            // subtotal of 150 over three draws shows 450.
            val drawMultiplier = selectedDraws.size.coerceAtLeast(1)
            val unitSubtotal = finalCombinations.sumOf { it.betAmount }
            AlertDialog(
                onDismissRequest = { showCombinationDialog.value = false },
                title = { Row(verticalAlignment = Alignment.CenterVertically) { SellTicketFixedContent.combinationTitleIcon(); CombinationEngineLabel(isCreole) } },
                text = {
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = CombinationEngineDialogList(
                            duplicateCount, finalCombinations, isCreole, OutlinedTextFieldDefaults.colors(), cleanSources,
                            sourcesInput, selectedGames, loto3PrefixInput, loto5PrefixInput, betMode, unitBetInput,
                            distributedBudgetInput, sourceBetRule, overwriteDuplicates, combinationsList,
                            drawMultiplier, unitSubtotal, unitSubtotal * drawMultiplier
                        )
                    )
                },
                confirmButton = {
                    Button(
                        onClick = ApplyCombinationsAction(
                            { combos, replace ->
                                applyGeneratedCombinations(loto4Lines, maryajLines, loto3Lines, loto5Lines, context, isCreole, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj, selectedTabIndex, combos, replace)
                                // The dialog closes after the merge. The overwrite checkbox
                                // decides whether duplicates replace existing lines.
                                showCombinationDialog.value = false
                            },
                            finalCombinations, overwriteDuplicates
                        ),
                        enabled = finalCombinations.isNotEmpty(),
                        colors = ButtonDefaults.buttonColors(containerColor = TopBarPurple)
                    ) { ApplyCountLabel(isCreole, finalCombinations).run { invoke() } }
                },
                dismissButton = { TextButton(onClick = { showCombinationDialog.value = false }) { CancelButtonLabel(isCreole).run { invoke() } } }
            )
        }

        // The grids are built again on each composition, so the preview shows the lines as they
        // now stand, including regenerated gratis marriages.
        if (showPreValidationPreview.value) {
            val validGrids = getAllValidGrids(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines)
            // Validation made sure a draw was selected before opening this preview, so the draw
            // count passed here is at least one when the preview comes from the button.
            val grandTotalAmount = CombinationEngine.calculateTicketTotal(validGrids, selectedDraws.size).grandTotal
            AlertDialog(
                onDismissRequest = SellTicketPreviewDismissAction(showPreValidationPreview),
                title = { Text(Strings.t("pre_validation_preview", currentLanguage)) },
                text = {
                    Column {
                        selectedDraws.forEach { Text(TicketReceiptUtil.formatDrawDisplayName(it.game.name, it.drawNumber, it.scheduledAt, it.sessionName), fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                        SellTicketLinesContent(boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines, isCreole, validGrids, grandTotalAmount)()
                    }
                },
                confirmButton = {
                    Button(
                        onClick = SellTicketSubmitAction(onSubmit, selectedDraws, validGrids, showPreValidationPreview),
                        colors = ButtonDefaults.buttonColors(containerColor = TopBarPurple)
                    ) { SellTicketConfirmLabel(currentLanguage).invoke(this) }
                },
                dismissButton = { OutlinedButton(onClick = SellTicketModifyAction(showPreValidationPreview)) { SellTicketModifyLabel(currentLanguage).invoke(this) } }
            )
        }
    }

    // A non-null result list, even an empty one, opens the receipt dialog. The success line and
    // the print button appear only when at least one ticket came back.
    if (soldTicketResults != null) {
        Dialog(onDismissRequest = ClearAllLinesOnDismiss(onClearResults, boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj)) {
            Surface(shape = RoundedCornerShape(12.dp), color = Color(0xFFF5F5F5)) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (soldTicketResults.isNotEmpty()) Text(Strings.t("ticket_success", currentLanguage), color = Color(0xFF166534), fontWeight = FontWeight.Black)
                    // Any sale error is shown beside whatever results came back.
                    sellTicketError?.let { Text(it, color = roeDanger, fontSize = 12.sp) }
                    // The receipts get the lottery branding read from preferences on each
                    // composition, plus the device id and the line lists.
                    LazyColumn(
                        Modifier.weight(1f, fill = false),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = SellTicketLazyListBlock(
                            soldTicketResults, prefs.getLotteryLogoUrl(), prefs.getLotteryHeaderNote(), prefs.getLotteryName(),
                            prefs.getLotterySlogan(), prefs.getLotteryBankRef(), prefs.getLotteryPhone(), prefs.getLotteryFooterNote(),
                            prefs.getLotteryMariageGratis(), prefs.getLotteryProvider(), deviceUuid,
                            boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines
                        )
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (soldTicketResults.isNotEmpty()) {
                            OutlinedButton(
                                onClick = PrintReceiptAction(scope, isPrintingReceipt, context, soldTicketResults),
                                content = { PrintButtonContent(isCreole, isPrintingReceipt)(this) }
                            )
                        }
                        // Starting a new ticket goes through ClearLinesAndDismissReceipt with the
                        // same arguments as the dialog's dismiss action.
                        Button(
                            onClick = ClearLinesAndDismissReceipt(onClearResults, boletLines, loto3Lines, loto4Lines, loto5Lines, maryajLines, lastBoletSourcesForLoto4, lastBoletSourcesForMaryaj),
                            colors = ButtonDefaults.buttonColors(containerColor = TopBarPurple),
                            content = { NewTicketButtonContent(isCreole)(this) }
                        )
                    }
                }
            }
        }
    }
}
