/*
 * Passes each action id unchanged to the wrapped onMenuClick callback.
 */
package com.mivefen.vendor.ui.dashboard

class MenuClickRelay2(private val onMenuClick: (String) -> Unit) : (String) -> Unit {
    override fun invoke(actionId: String) {
        onMenuClick(actionId)
    }
}
