/*
 * Save action for the default-amount dialog: it validates the typed amount, copies the dialog's
 * temporary values into the live states, persists both through PreferencesManager, then closes the
 * dialog and shows a toast in Creole or French.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivefen.vendor.data.local.PreferencesManager

internal class SaveDefaultAmountAction(
    private val prefs: PreferencesManager,
    private val context: Context,
    private val isCreole: Boolean,
    private val tempDefaultInput: MutableState<String>,
    private val defaultAmountValue: MutableState<String>,
    private val tempAutoApply: MutableState<Boolean>,
    private val autoApplyDefaultEnabled: MutableState<Boolean>,
    private val showDefaultAmountConfigDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
                    // Blank, unparsable or non-positive text becomes "50"; for example "-3" parses
                    // to -3.0, fails the check and saves 50.0.
                    val validAmt = tempDefaultInput.value.ifBlank { "50" }.let {
                        if ((it.toDoubleOrNull() ?: 0.0) > 0) it else "50"
                    }
                    defaultAmountValue.value = validAmt
                    prefs.setDefaultBetAmount(validAmt.toDouble())
                    
                    // The auto-apply choice is committed only on save, so closing the dialog any
                    // other way leaves the live setting unchanged.
                    autoApplyDefaultEnabled.value = tempAutoApply.value
                    prefs.setAutoApplyDefaultAmount(tempAutoApply.value)

                    showDefaultAmountConfigDialog.value = false
                    Toast.makeText(context, if (isCreole) "Paramèt montan anrejistre !" else "Paramètres enregistrés !", Toast.LENGTH_SHORT).show()
    }
}
