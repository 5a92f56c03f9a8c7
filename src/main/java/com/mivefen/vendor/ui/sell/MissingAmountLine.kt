/*
 * Holds a tab's name and index, a line index and its number text.
 */
package com.mivefen.vendor.ui.sell

data class MissingAmountLine(
    val tabName: String,
    val tabIndex: Int,
    val lineIndex: Int,
    val number: String
)
