package com.mivefen.vendor.ui.dashboard

class MenuClickRelay7(private val onMenuClick: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        // Passes every id through to onMenuClick exactly as received.
        onMenuClick(it)
    }
}
