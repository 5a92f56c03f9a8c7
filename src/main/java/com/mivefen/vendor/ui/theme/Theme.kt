/*
 * Applies a single Material 3 dark colour scheme built from Color.kt's constants to any content
 * passed in. MiveFenTheme uses it unconditionally, with no light scheme or system-theme check. The
 * lower-case vals point at the same Color values.
 */
package com.mivefen.vendor.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not set here, such as tertiary, keep the defaults of darkColorScheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = RoeGold,
    onPrimary = RoeBackground,
    secondary = RoePurple,
    onSecondary = RoeTextLight,
    background = RoeBackground,
    onBackground = RoeTextLight,
    surface = RoeSurface,
    onSurface = RoeTextLight,
    error = RoeDanger
)

@Composable
fun MiveFenTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}

// The screens read Color.kt's colours under these names.
val roeGold = RoeGold
/**
 * Because these are plain references, editing a Color.kt value changes both names at once.
 */
val roeGoldDark = RoeGoldDark
val roePurple = RoePurple
val roeBackground = RoeBackground
val roeSurface = RoeSurface
val roeCard = RoeCard
val roeBorder = RoeBorder
val roeTextMuted = RoeTextMuted
val roeSuccess = RoeSuccess
val roeWarning = RoeWarning
val roeDanger = RoeDanger
