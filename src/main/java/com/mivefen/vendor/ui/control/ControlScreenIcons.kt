package com.mivefen.vendor.ui.control

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold

/**
 * Shared icon lambdas used by the control screen.
 */
object ControlScreenIcons {

    /**
     * These are vars in a shared object, so reassigning one changes the icon for every caller.
     */
    internal var reportsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.DateRange,
            contentDescription = "Rapport avec calendrier",
            tint = roeGold
        )
    }

    internal var refreshIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Actualiser",
            tint = roeGold
        )
    }

    /**
     * Same Refresh icon as refreshIcon, but tinted roeDanger and described as "Réessayer", so screen
     * readers announce a retry rather than a refresh.
     */
    internal var retryIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Réessayer",
            tint = roeDanger
        )
    }
}
