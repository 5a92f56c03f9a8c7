/*
 * Shared zero-argument callback that does nothing, for optional hooks.
 */
package com.mivefen.vendor.ui.tickets

object NoOpUnitAction : () -> Unit {
    override fun invoke() {}
}
