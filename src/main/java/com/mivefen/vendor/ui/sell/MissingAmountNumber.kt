/*
 * Turns a MissingAmountLine into its number, as a reusable Function1 object.
 */
package com.mivefen.vendor.ui.sell

internal class MissingAmountNumber : Function1<MissingAmountLine, CharSequence> {
    override operator fun invoke(line: MissingAmountLine): CharSequence {
        return line.number
    }
}
