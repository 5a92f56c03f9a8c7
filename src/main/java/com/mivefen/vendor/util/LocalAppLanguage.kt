/*
 * Compose composition local carrying the app language, Creole when no provider sets one.
 */
package com.mivefen.vendor.util

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalAppLanguage: ProvidableCompositionLocal<AppLanguage> = compositionLocalOf { AppLanguage.CREOLE }
