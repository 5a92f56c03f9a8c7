/*
 * A shared do-nothing callback that takes a String and ignores it.
 */
package com.mivefen.vendor.ui.control

object ControlNoOpStringAction : (String) -> Unit {
    override fun invoke(value: String) {}
}
