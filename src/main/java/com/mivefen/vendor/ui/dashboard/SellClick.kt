/*
 * Click handler that always sends the fixed action id "SELL" to onMenuClick.
 */
package com.mivefen.vendor.ui.dashboard

class SellClick(private val onMenuClick: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onMenuClick("SELL")
    }
}
