package com.mivefen.vendor

internal object PermissionCheck {
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the given permission.
     */
    fun checkPermission(activity: MainActivity, permission: String): Int {
        return activity.checkSelfPermission(permission)
    }
}
