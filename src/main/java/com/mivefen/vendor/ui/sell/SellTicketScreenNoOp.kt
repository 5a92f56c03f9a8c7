/*
 * A private no-argument callback whose invoke does nothing.
 */
package com.mivefen.vendor.ui.sell

private class SellTicketScreenNoOp : () -> Unit{
    override fun invoke(
        
    ) {
    }
}
