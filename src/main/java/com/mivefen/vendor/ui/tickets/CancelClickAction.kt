/*
 * Handles a tap on a ticket's cancel control: if the draw has already passed it shows a short
 * Creole or French toast and stops, otherwise it puts the ticket into the shared cancel state.
 */
package com.mivefen.vendor.ui.tickets

import android.content.Context

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.VendorTicketItem

internal class CancelClickAction(
    private val isDrawPassed: Boolean,
    private val context: Context,
    private val isCreole: Boolean,
    private val ticket: VendorTicketItem,
    private val ticketToCancel: MutableState<VendorTicketItem?>
): () -> Unit {
    override operator fun invoke() {
        if (isDrawPassed) {
            android.widget.Toast.makeText(
                context,
                if (isCreole) {
                    "Tiraj la pase deja. Ou pa ka anile fich la."
                } else {
                    "Le tirage est déjà passé. Annulation impossible."
                },
                android.widget.Toast.LENGTH_SHORT
            ).show()

            return
        }

        // Only reached when the draw is still open, so a passed draw leaves ticketToCancel
        // untouched.
        ticketToCancel.value = ticket
    }
}
