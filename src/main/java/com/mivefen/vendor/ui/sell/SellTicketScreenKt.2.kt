@file:JvmName("SellTicketScreenKt")

package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState
import com.mivefen.vendor.engine.BetCalculationMode
import com.mivefen.vendor.engine.EngineGameType
import com.mivefen.vendor.engine.GeneratedCombination
import com.mivefen.vendor.engine.SourceBetRule

// Small state-setter callbacks used by the sell ticket screen and its combination dialog,
// each of which stores a new value into a MutableState.
fun setSellSet(state: MutableState<Set<String>>, set: Set<String>) {
    // Writing value replaces the whole set. A changed set must be passed as a new instance,
    // because a read-only Set gives no in-place change that this state could observe.
    state.value = set
}

fun setSellText1(state: MutableState<String>, s: String) {
    state.value = s
}

fun setSellText2(state: MutableState<String>, s: String) {
    state.value = s
}

fun setSellText3(state: MutableState<String>, s: String) {
    state.value = s
}

fun setSellText4(state: MutableState<String>, s: String) {
    state.value = s
}

/**
 * The list is swapped as one value, so readers see either the old lines or the new ones, never a
 * partial update.
 */
private fun setSellMissingLines(state: MutableState<List<MissingAmountLine>>, list: List<MissingAmountLine>) {
    state.value = list
}

fun setSellText5(state: MutableState<String>, s: String) {
    state.value = s
}

private fun setSellStringList1(state: MutableState<List<String>>, list: List<String>) {
    state.value = list
}

fun setSellText6(state: MutableState<String>, s: String) {
    state.value = s
}

private fun setSellText7(state: MutableState<String>, s: String) {
    state.value = s
}

private fun setSellText8(state: MutableState<String>, s: String) {
    state.value = s
}

private fun setSellStringList2(state: MutableState<List<String>>, list: List<String>) {
    state.value = list
}

private fun setSellStringList3(state: MutableState<List<String>>, list: List<String>) {
    state.value = list
}

fun setSellText9(state: MutableState<String>, s: String) {
    state.value = s
}

fun setCombinationText1(state: MutableState<String>, s: String) {
    state.value = s
}

fun setCombinationGameTypes(state: MutableState<Set<EngineGameType>>, set: Set<EngineGameType>) {
    state.value = set
}

/**
 * Composables reading this state are notified by the write and recompose with the new mode.
 */
fun setCombinationBetMode(state: MutableState<BetCalculationMode>, mode: BetCalculationMode) {
    state.value = mode
}

fun setCombinationText2(state: MutableState<String>, s: String) {
    state.value = s
}

fun setCombinationText3(state: MutableState<String>, s: String) {
    state.value = s
}

fun setCombinationRule(state: MutableState<SourceBetRule>, rule: SourceBetRule) {
    state.value = rule
}

fun setCombinationText4(state: MutableState<String>, s: String) {
    state.value = s
}

fun setCombinationText5(state: MutableState<String>, s: String) {
    state.value = s
}

/**
 * Results are replaced together rather than appended, so a new generation run discards earlier
 * combinations.
 */
fun setCombinationResults(state: MutableState<List<GeneratedCombination>>, list: List<GeneratedCombination>) {
    state.value = list
}
