/*
 * Used as a () -> Unit callback, each instance writes its own fixed rule into the shared
 * selected-rule state.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.engine.SourceBetRule

class SelectSourceBetRule(
    private val rule: SourceBetRule,
    private val sourceBetRule: MutableState<SourceBetRule>
) : () -> Unit {
    override fun invoke() {
        sourceBetRule.value = rule
    }
}
