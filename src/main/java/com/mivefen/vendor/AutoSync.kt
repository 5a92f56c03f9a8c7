/*
 * Sends the pending batch when an access token is stored, then copies the returned vendor balance
 * into the shared state and shows a toast with the success count.
 */
package com.mivefen.vendor

import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun autoSync(
    activity: MainActivity,
    deviceUuid: String,
    balance: MutableState<Double>
) {
    val token = activity.prefs.getAccessToken() ?: return
    // A null sync result leaves the balance unchanged and shows no toast.
    activity.syncManager.syncPendingBatch(activity.apiService, token, deviceUuid)?.let {
        balance.value = it.delta.vendorBalance
        Toast.makeText(activity, "Auto-synchronisation terminée : ${it.summary.success} tickets validés", Toast.LENGTH_SHORT).show()
    }
}
