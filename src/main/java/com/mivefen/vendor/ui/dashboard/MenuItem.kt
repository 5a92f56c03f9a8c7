/*
 * Immutable menu entry holding a title, an icon, an accent color and an optional action id.
 */
package com.mivefen.vendor.ui.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class MenuItem(
    val title: String,
    val icon: ImageVector,
    val accentColor: Color,
    val actionId: String = ""
)
