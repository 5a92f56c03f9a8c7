/*
 * Handles a download failure by clearing the downloading flag, then showing the error text in a
 * long toast on the activity.
 */
package com.mivefen.vendor

import android.widget.Toast

import androidx.compose.runtime.MutableState

class DownloadErrorCallback(
    private val activity: MainActivity,
    private val isDownloadingUpdate: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(err: String) {
        isDownloadingUpdate.value = false
        Toast.makeText(activity, err, Toast.LENGTH_LONG).show()
    }
}
