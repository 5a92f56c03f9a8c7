/*
 * Result callback that shows the message as a short toast, whatever the success flag is.
 */
package com.mivefen.vendor.ui.sell

import android.content.Context
import android.widget.Toast

internal class ToastOnMessage(
    private val context: Context,
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, msg: String) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
