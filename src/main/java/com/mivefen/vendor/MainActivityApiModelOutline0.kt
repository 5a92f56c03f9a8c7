package com.mivefen.vendor

internal object MainActivityApiModelOutline0 {
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for permission s.
     */
    fun checkPermission(activity: MainActivity, s: String): Int {
        return activity.checkSelfPermission(s)
    }
}
