/*
 * Shares the current report text as plain text through the system chooser, and shows a short toast
 * if launching fails.
 */
package com.mivefen.vendor.ui.reports

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class ShareReportTextAction(
    private val context: Context,
    private val printContentText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        try {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, printContentText.value)
                type = "text/plain"
            }
            // Wrapping the intent in a chooser has the user pick a target app on each share.
            val shareIntent = Intent.createChooser(sendIntent, "Partager le rapport")
            context.startActivity(shareIntent)
        } catch (_: Exception) {
            Toast.makeText(context, "Partage impossible", Toast.LENGTH_SHORT).show()
        }
    }
}
