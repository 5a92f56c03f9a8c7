/*
 * The states of a batch sync, as published by the sync manager's status flow.
 */
package com.mivefen.vendor.data.sync

enum class SyncStatus {
    IDLE,
    SYNCING,
    SUCCESS,
    ERROR
}
