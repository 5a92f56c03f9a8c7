/*
 * Fixed, fully opaque ARGB colours: Theme.kt maps some into the Material dark scheme and
 * re-exports most under lower-case names.
 */
package com.mivefen.vendor.ui.theme

import androidx.compose.ui.graphics.Color

// Gold
val RoeGold = Color(0xFFFFD700)
val RoeGoldDark = Color(0xFFE5B80B)

// Purple
val RoePurple = Color(0xFF6D28D9)
val RoePurpleDark = Color(0xFF4C1D95)

// Dark Backgrounds
val RoeBackground = Color(0xFF0A0512)
val RoeSurface = Color(0xFF140A24)
val RoeCard = Color(0xFF1C0E33)
val RoeCardHover = Color(0xFF261445)

// Borders
val RoeBorder = Color(0xFF35185E)

// Text
val RoeTextLight = Color(0xFFF8FAFC)
/**
 * Not given a role in the dark scheme; screens reach it through the roeTextMuted alias.
 */
val RoeTextMuted = Color(0xFF94A3B8)

// Status
val RoeSuccess = Color(0xFF10B981)
val RoeWarning = Color(0xFFF59E0B)
val RoeDanger = Color(0xFFF43F5E)
