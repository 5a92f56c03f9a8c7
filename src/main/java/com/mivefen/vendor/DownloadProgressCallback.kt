/*
 * Stores each download progress report into two Compose states: the numeric progress value and the
 * status message that goes with it.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

class DownloadProgressCallback(
    private val downloadProgress: MutableState<Int>,
    private val downloadStatusText: MutableState<String>
) : (Int, String) -> Unit {
    override fun invoke(progress: Int, msg: String) {
        downloadProgress.value = progress
        downloadStatusText.value = msg
    }
}
