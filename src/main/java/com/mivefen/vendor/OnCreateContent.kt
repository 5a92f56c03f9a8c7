/*
 * Adapts the activity's AppNavigator into a composable function value.
 */
package com.mivefen.vendor

import androidx.compose.runtime.Composable

internal class OnCreateContent(private val activity: MainActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.AppNavigator()
    }
}
