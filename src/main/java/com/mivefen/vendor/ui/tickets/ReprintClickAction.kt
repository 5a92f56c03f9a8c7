/*
 * Handles a reprint tap. A passed draw gets a short Creole or French refusal toast, and an open
 * draw puts the ticket into reprintTicketTarget for whoever observes that state.
 */
package com.mivefen.vendor.ui.tickets

import android.content.Context

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

internal class ReprintClickAction(
    private val isDrawPassed: Boolean,
    private val context: Context,
    private val isCreole: Boolean,
    private val ticket: VendorTicketItem,
    private val reprintTicketTarget: MutableState<VendorTicketItem?>
): () -> Unit {
    override operator fun invoke() {
        if (isDrawPassed) {
            android.widget.Toast.makeText(
                context,
                if (isCreole) {
                    "Tiraj sa a pase deja. Ou pa ka reenprime fich la."
                } else {
                    "Ce tirage est déjà passé. Réimpression non autorisée."
                },
                android.widget.Toast.LENGTH_SHORT
            ).show()

            // This early return keeps the reprint target unset once the draw has passed.
            return
        }

        reprintTicketTarget.value = ticket
    }
}
