package com.mivefen.vendor.ui.theme

// The screens read the same colours under these names; SettingsScreen's RoeError is RoeDanger.
// They stand outside ColorKt, where getRoeGold() and the like would be declared twice.
val roeGold = RoeGold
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
val RoeError = RoeDanger
