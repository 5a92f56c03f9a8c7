/*
 * Replays a ticket. It hands the ticket to the caller's callback, then shows a long Creole or
 * French toast telling the vendor to pick a draw that is open today.
 */
package com.mivefen.vendor.ui.tickets

import android.content.Context

import com.mivefen.vendor.data.api.VendorTicketItem

internal class ReplayClickAction(
    private val onReplayTicket: (VendorTicketItem) -> Unit,
    private val ticket: VendorTicketItem,
    private val context: Context,
    private val isCreole: Boolean
): () -> Unit {
    override operator fun invoke() {
        // The callback runs before the toast. The message is shown even when the callback does
        // nothing, for example NoOpTicketAction.
        onReplayTicket(ticket)

        android.widget.Toast.makeText(
            context,
            if (isCreole) {
                "Nimewo fich la chaje ! Chwazi yon tiraj ki ouvè jodi a pou valide."
            } else {
                "Numéros du ticket chargés ! Choisissez un tirage ouvert aujourd'hui pour valider."
            },
            android.widget.Toast.LENGTH_LONG
        ).show()
    }
}
