/*
 * Draws the vendor home screen: a status bar with the vendor code, a connection dot, a
 * pending-sync badge, a language toggle and logout, then a wide sell card and an eight-tile action
 * grid. BoxWithConstraints reads the height it has and picks one of two layouts. Below 600dp the
 * column scrolls and every block has a fixed height. Otherwise the sell card and the four tile
 * rows share the height by weight. Labels are picked from the current language on each
 * composition, and every tap leaves through the callbacks passed in, with DashboardItem drawing
 * one tile and reporting its action string.
 */
package com.mivefen.vendor.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeBackground
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeCard
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roePurple
import com.mivefen.vendor.ui.theme.roeSuccess
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.ui.theme.roeWarning
import com.mivefen.vendor.util.AppLanguage

/**
 * pendingSyncCount defaults to 0, which hides the sync badge, and currentLanguage defaults to
 * CREOLE, so a caller passing neither gets Creole labels and no badge.
 */
@Composable
fun DashboardScreen(
    vendorCode: String,
    vendorName: String,
    balance: Double,
    isOnline: Boolean,
    pendingSyncCount: Int = 0,
    currentLanguage: AppLanguage = AppLanguage.CREOLE,
    onLanguageChange: (AppLanguage) -> Unit = NoOpLanguageChange,
    onMenuClick: (String) -> Unit,
    onLogoutClick: () -> Unit
) {
    // Only CREOLE gives Creole text; every other AppLanguage value falls through to the French
    // strings in each if/else below.
    val isHt = (currentLanguage == AppLanguage.CREOLE)

    // The padding is applied before BoxWithConstraints measures, so maxHeight is the height left
    // inside 10dp top and bottom padding. A 620dp area gives exactly 600dp and so is not short,
    // while 619dp gives 599dp and is.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(roeBackground)
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        // This one flag chooses between scroll with fixed heights and no scroll with weights, for
        // the column, the sell card and every tile row.
        val isShort = maxHeight < 600.dp
        
        // Scrolling is added only on short screens because weight can only share out a bounded
        // height, which a scrolling column does not have. rememberScrollState is called only in
        // the short branch, so if the height crosses the threshold (for example on rotation), the
        // scroll position starts again from the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(if (isShort) Modifier.verticalScroll(rememberScrollState()) else Modifier),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // ════════════════════════════════════════
            // TOP STATUS BAR
            // ════════════════════════════════════════
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(roeSurface)
                    .border(1.dp, roeBorder, RoundedCornerShape(16.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Left: Vendor info
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Code line: connection dot, vendor code, then the sync badge when there is
                    // one, spaced 6dp apart.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 9dp circle, green when isOnline is true and red otherwise. Its colour
                        // is the only sign of connection state on this screen.
                        Box(
                            modifier = Modifier.size(9.dp).clip(CircleShape)
                                .background(if (isOnline) roeSuccess else roeDanger)
                        )
                        Text(
                            text = vendorCode,
                            color = roeGold, fontSize = 14.sp, fontWeight = FontWeight.Black,
                            fontFamily = FontFamily.Monospace, maxLines = 1
                        )
                        // The badge shows only for a count above zero, so zero and negative counts
                        // both hide it.
                        if (pendingSyncCount > 0) {
                            Surface(
                                shape = RoundedCornerShape(6.dp),
                                color = roeWarning.copy(alpha = 0.2f),
                                border = BorderStroke(1.dp, roeWarning)
                            ) {
                                // The raw count is printed with no cap, so a large number widens
                                // the badge and leaves less room for the code beside it.
                                Text(
                                    text = "$pendingSyncCount",
                                    modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                                    color = roeWarning, fontSize = 10.sp, fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                    // The vendor column has weight 1f, so it gets only the width the language and
                    // logout controls leave. Long names are cut to one line with an ellipsis
                    // rather than pushing those controls off screen.
                    Text(
                        text = vendorName,
                        color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                }

                // Right: Language + Logout
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The click handler is built from isHt and onLanguageChange. The label inside
                    // names the language now shown ("KREY" or "FR"), not the one a tap switches
                    // to.
                    Surface(
                        modifier = Modifier.clickable(onClick = LanguageToggleClick(isHt, onLanguageChange)),
                        shape = RoundedCornerShape(10.dp),
                        color = roeCard,
                        border = BorderStroke(1.dp, roeBorder)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // No content description, because the text beside the icon already
                            // names the language.
                            Icon(Icons.Default.Language, contentDescription = null, tint = roeGold, modifier = Modifier.size(15.dp))
                            Text(
                                text = if (isHt) "KREY" else "FR",
                                color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // Clip comes before background and border, so the fill, the border and the
                    // press ripple all follow the 10dp rounded corners of the 36dp button.
                    IconButton(
                        onClick = onLogoutClick,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(roeCard)
                            .border(1.dp, roeBorder, RoundedCornerShape(10.dp))
                    ) {
                        // The logout button shows only an icon, so its localized description is
                        // what accessibility services read out.
                        Icon(
                            Icons.AutoMirrored.Filled.Logout,
                            contentDescription = if (isHt) "Dekonekte" else "Déconnexion",
                            tint = roeDanger, modifier = Modifier.size(18.dp)
                        )
                    }
                }
            }

            // ════════════════════════════════════════
            // HERO CARD — FULL WIDTH
            // ════════════════════════════════════════
            val heroModifier = if (isShort) {
                // On short screens the sell card takes a fixed 68dp, matching the fixed tile rows
                // below it so the scrolling column has a known height.
                Modifier.fillMaxWidth().height(68.dp)
            } else {
                // Weight 0.85 against 1f for each of the four tile rows splits the height left
                // after the status bar and the five 10dp gaps. With 485dp left, the total weight
                // is 4.85, so the card gets 485 × 0.85 / 4.85 = 85dp and each row gets 100dp.
                Modifier.fillMaxWidth().weight(0.85f)
            }
            
            // Clip, then background, then clickable, then padding: the whole rounded card, padding
            // included, takes taps, and the ripple stays inside the 18dp corners.
            Box(
                modifier = heroModifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(roeGold)
                    .clickable(onClick = SellClick(onMenuClick))
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The cart icon uses the background colour as its tint so it stands out
                        // against the gold card, and its description is always the French word.
                        Icon(
                            Icons.Default.ShoppingCart,
                            contentDescription = "Vente",
                            modifier = Modifier.size(30.dp),
                            tint = roeBackground
                        )
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Title and subtitle pick their language from isHt like every other
                            // label, and the subtitle is drawn at 75% alpha so it reads as
                            // secondary to the title.
                            Text(
                                text = if (isHt) "NOUVO VANT" else "NOUVELLE VENTE",
                                color = roeBackground,
                                fontSize = 19.sp, fontWeight = FontWeight.Black,
                                letterSpacing = 1.sp
                            )
                            Text(
                                text = if (isHt) "Fè yon fich bòlèt" else "Émettre un ticket de bolet",
                                color = roeBackground.copy(alpha = 0.75f),
                                fontSize = 11.sp, fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // The chevron only hints that the card can be tapped, so it has no content
                    // description.
                    Icon(
                        Icons.Default.ChevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = roeBackground
                    )
                }
            }

            // ════════════════════════════════════════
            // MENU GRID — 4 Rows × 2 Columns
            // ════════════════════════════════════════
            val menuItems = listOf(
                MenuItem(
                    if (isHt) "PEYE FICH" else "PAYER TICKET",
                    Icons.Default.Payments, roeGold, "PAY_TICKET"
                ),
                MenuItem(
                    if (isHt) "ISTORIK" else "HISTORIQUE",
                    Icons.Default.History, Color.White, "HISTORY"
                ),
                MenuItem(
                    if (isHt) "REZILTA" else "RÉSULTATS",
                    Icons.Default.EmojiEvents, roeGold, "RESULTS"
                ),
                MenuItem(
                    if (isHt) "RAPÒ VANT" else "RAPPORTS",
                    Icons.Default.DateRange, roeGold, "REPORTS"
                ),
                MenuItem(
                    if (isHt) "KONTWÒL" else "CONTRÔLE",
                    Icons.Default.PointOfSale, roeGold, "CONTROL"
                ),
                MenuItem(
                    if (isHt) "KONT MWEN" else "MON COMPTE",
                    Icons.Default.AccountBalanceWallet, roePurple, "BALANCE"
                ),
                MenuItem(
                    if (isHt) "SENKWO" else "SYNCHRO",
                    Icons.Default.Sync, roeTextMuted, "SYNC"
                ),
                MenuItem(
                    if (isHt) "PARAMÈT" else "PARAMÈTRES",
                    Icons.Default.Settings, roeTextMuted, "SETTINGS"
                )
            )
            
            // The same modifier is shared by all four tile rows. Fixed 78dp rows on short screens
            // give 68 + 4 × 78 + 5 × 10 = 430dp below the status bar, which the column then
            // scrolls.
            val rowModifier = if (isShort) {
                Modifier.fillMaxWidth().height(78.dp)
            } else {
                Modifier.fillMaxWidth().weight(1f)
            }

            // Row 1: PAY_TICKET | HISTORY
            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Tiles are picked by position in menuItems, and each slot has its own relay built
                // from onMenuClick. Reordering the list moves labels and icons into other slots
                // without moving the relays with them.
                DashboardItem(item = menuItems[0], modifier = Modifier.weight(1f), onClick = MenuClickRelay1(onMenuClick))
                DashboardItem(item = menuItems[1], modifier = Modifier.weight(1f), onClick = MenuClickRelay2(onMenuClick))
            }
            
            // Row 2: RESULTS | REPORTS
            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Second row: list entries 2 and 3 go with relays 3 and 4, following the same
                // position-to-relay pairing as the first row.
                DashboardItem(item = menuItems[2], modifier = Modifier.weight(1f), onClick = MenuClickRelay3(onMenuClick))
                DashboardItem(item = menuItems[3], modifier = Modifier.weight(1f), onClick = MenuClickRelay4(onMenuClick))
            }
            
            // Row 3: CONTROL | BALANCE
            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Third row: entries 4 and 5, with relays 5 and 6.
                DashboardItem(item = menuItems[4], modifier = Modifier.weight(1f), onClick = MenuClickRelay5(onMenuClick))
                DashboardItem(item = menuItems[5], modifier = Modifier.weight(1f), onClick = MenuClickRelay6(onMenuClick))
            }
            
            // Row 4: SYNC | SETTINGS
            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Last row: entries 6 and 7, with relays 7 and 8, which fill the eight-item list
                // exactly.
                DashboardItem(item = menuItems[6], modifier = Modifier.weight(1f), onClick = MenuClickRelay7(onMenuClick))
                DashboardItem(item = menuItems[7], modifier = Modifier.weight(1f), onClick = MenuClickRelay8(onMenuClick))
            }
        }
    }
}

/**
 * Draws one grid tile from a MenuItem and passes a single string to onClick when tapped. Its
 * height comes from the enclosing row, fixed or weighted, not from its content.
 */
@Composable
fun DashboardItem(
    item: MenuItem,
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit
) {
    // fillMaxHeight stretches each tile to the row's height, so two tiles in a row match even
    // though the row aligns them to the top. On tap it sends actionId, or the title when actionId
    // is empty. Because titles depend on the language, that fallback string changes when the
    // language changes.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(16.dp))
            .background(roeCard)
            .border(1.dp, roeBorder, RoundedCornerShape(16.dp))
            .clickable { onClick(item.actionId.ifEmpty { item.title }) }
            .padding(horizontal = 8.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // Icon and label are stacked and centred in both directions, so short and long titles sit
        // at the same place in the tile.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The title doubles as the icon's content description, so accessibility services read
            // the same words as the label below it.
            Icon(
                imageVector = item.icon,
                contentDescription = item.title,
                modifier = Modifier.size(28.dp),
                tint = item.accentColor
            )
            // A fixed 6dp gap between icon and label, the same on short and tall layouts.
            Spacer(modifier = Modifier.height(6.dp))
            // Titles are limited to one line and cut with an ellipsis, so a long label such as
            // "PARAMÈTRES" on a narrow tile shortens instead of growing the tile.
            Text(
                text = item.title,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
