/*
 * Shared callback that takes a String and does nothing, for optional hooks.
 */
package com.mivefen.vendor.ui.tickets

object NoOpStringAction : (String) -> Unit {
    override fun invoke(text: String) {}
}
