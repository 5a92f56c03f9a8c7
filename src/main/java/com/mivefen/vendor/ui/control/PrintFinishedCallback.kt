/*
 * Printing completion handler that resets the printing flag and shows the returned message as a
 * long toast, whether success is true or false.
 */
package com.mivefen.vendor.ui.control

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

class PrintFinishedCallback(
    private val context: Context,
    private val isPrintingControl: MutableState<Boolean>
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, msg: String) {
        isPrintingControl.value = false
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
