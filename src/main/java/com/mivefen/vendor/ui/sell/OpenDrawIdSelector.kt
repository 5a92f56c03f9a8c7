/*
 * Maps an open draw to its id string and nothing more.
 */
package com.mivefen.vendor.ui.sell

import com.mivefen.vendor.data.api.OpenDrawItem

internal object OpenDrawIdSelector : (OpenDrawItem) -> String{
    override fun invoke(
        it: OpenDrawItem
    ): String {
        return it.id
    }
}
