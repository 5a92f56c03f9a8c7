/*
 * Draws the update dialog's postpone button, a muted text button that only hides the dialog, with
 * its label chosen by isCreole.
 */
package com.mivefen.vendor

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.mivefen.vendor.ui.theme.roeTextMuted

class UpdateDialogCancelButton(
    private val showUpdateDialog: MutableState<Boolean>,
    private val isCreole: Boolean
) {
    @Composable
    operator fun invoke() {
        // remember reuses one click lambda across recompositions, capturing the state object from
        // the first composition.
        TextButton(onClick = remember { { showUpdateDialog.value = false } }) {
            Text(if (isCreole) "Pita" else "Plus tard", color = roeTextMuted)
        }
    }
}
