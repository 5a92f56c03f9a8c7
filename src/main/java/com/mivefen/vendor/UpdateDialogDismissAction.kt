/*
 * Handles an attempt to dismiss the update dialog, which closes only when the update is optional
 * and no download is running; otherwise nothing happens.
 */
package com.mivefen.vendor

import androidx.compose.runtime.MutableState

import com.mivefen.vendor.data.api.AppUpdateInfo

class UpdateDialogDismissAction(
    private val info: AppUpdateInfo,
    private val isDownloadingUpdate: MutableState<Boolean>,
    private val showUpdateDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!info.isMandatory && !isDownloadingUpdate.value) {
            showUpdateDialog.value = false
        }
    }
}
