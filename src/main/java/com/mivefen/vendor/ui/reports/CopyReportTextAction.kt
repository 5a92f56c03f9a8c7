/*
 * Copies the current report text to the clipboard and confirms with a short toast.
 */
package com.mivefen.vendor.ui.reports

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyReportTextAction(
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val printContentText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The state is read on each click, so edits made since construction are copied.
        clipboardManager.setText(AnnotatedString(printContentText.value))
        Toast.makeText(context, "Texte du rapport copié !", Toast.LENGTH_SHORT).show()
    }
}
