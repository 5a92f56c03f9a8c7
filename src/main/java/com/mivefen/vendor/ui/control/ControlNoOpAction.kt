/*
 * A shared do-nothing callback for any parameter that needs a () -> Unit.
 */
package com.mivefen.vendor.ui.control

object ControlNoOpAction : () -> Unit {
    override fun invoke() {}
}
