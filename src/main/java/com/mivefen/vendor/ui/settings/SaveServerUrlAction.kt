package com.mivefen.vendor.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Click handler for the server URL field; isHt true shows the Creole toast, otherwise the French
 * one.
 */
internal class SaveServerUrlAction(
    private val onSaveServerUrl: (String) -> Unit,
    private val context: Context,
    private val isHt: Boolean,
    private val serverUrlInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The saved URL always ends with a slash, and a domain typed without a scheme gets
        // "https://", as Retrofit's base URL needs both.
        val typed = serverUrlInput.value.let { if (it.contains("://")) it else "https://$it" }
        val url = if (typed.endsWith("/")) typed else typed + "/"
        // "abc" is saved as "https://abc/"; input already ending in "/" is kept as is, so at most
        // one slash is added.
        onSaveServerUrl(url)
        Toast.makeText(context, if (isHt) "Adrès sèvè a anrejistre avèk siksè !" else "URL du serveur enregistrée avec succès !", Toast.LENGTH_SHORT).show()
    }
}
