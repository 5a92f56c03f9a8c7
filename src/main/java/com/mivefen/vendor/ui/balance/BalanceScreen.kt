/*
 * Renders a vendor's account and balance page as a Compose screen that holds no data of its own.
 * The caller passes the vendor's identity, a fallback balance, an optional control summary and a
 * loading flag, and it receives back and refresh taps through callbacks. BalanceScreen first
 * derives every figure from the summary, falling back to the plain balance or to zero. It then
 * lays out a fixed header above a scrolling body of cards, a conditional shortfall warning, a
 * capped transaction list and vendor details drawn through InfoRow. Every label picks Creole or
 * French text from one flag, and new figures appear only when the caller recomposes with a new
 * summary or loading state.
 */
package com.mivefen.vendor.ui.balance

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.data.api.ControlSummaryResponse
import com.mivefen.vendor.ui.theme.roeBackground
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeCard
import com.mivefen.vendor.ui.theme.roeDanger
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeSuccess
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.AppLanguage
import java.util.Locale

/**
 * Amounts throughout are formatted with Locale.US and two decimals, so the decimal separator is
 * always a dot whatever the device locale; for example, 1234.5 becomes "1234.50 HTG". The balance
 * parameter matters only when the summary is null or carries no current balance.
 */
@Composable
fun BalanceScreen(
    vendorCode: String,
    vendorName: String,
    balance: Double,
    controlSummary: ControlSummaryResponse? = null,
    isLoading: Boolean = false,
    currentLanguage: AppLanguage = AppLanguage.CREOLE,
    onRefreshClick: () -> Unit = {},
    onBackClick: () -> Unit
) {
    // Only CREOLE selects Creole strings; every other AppLanguage value falls through to the
    // French branch of each if/else below.
    val isHt = currentLanguage == AppLanguage.CREOLE
    // Remembered so the body's scroll position survives recompositions, such as the one that
    // follows when isLoading flips after a refresh.
    val scrollState = rememberScrollState()

    // Each derived value falls back when the summary is null or the field itself is null: amounts
    // become 0.0, the count becomes 0 and the list becomes empty, so the cards still render before
    // any summary arrives.
    val unpaidPrizes = controlSummary?.unpaidPrizesAmount ?: 0.0
    val unpaidCount = controlSummary?.unpaidPrizesCount ?: 0
    val centralCredits = controlSummary?.centralCreditsAmount ?: 0.0
    // The summary's balance takes precedence over the balance parameter; this value may be
    // negative and is floored at zero only where it is displayed or used in the shortfall
    // fallback.
    val currentBalance = controlSummary?.currentBalance ?: balance
    // A shortfall supplied by the summary is used as is; otherwise it is the unpaid prizes minus
    // the balance floored at zero, and it never goes below zero. Example: prizes 1200 and balance
    // 800 give 400; prizes 1200 and balance -100 give 1200, since the negative balance counts as
    // 0; prizes 500 and balance 900 give 0. With no summary at all the prizes are 0.0, so the
    // fallback is 0 and the warning card stays hidden.
    val shortfall = controlSummary?.shortfallAmount ?: maxOf(0.0, unpaidPrizes - maxOf(0.0, currentBalance))
    val recentTx = controlSummary?.recentTransactions ?: emptyList()

    // The outer column holds the header and the scrolling body; the header sits outside the
    // scroll, so back and refresh stay reachable at any scroll position.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(roeBackground)
            .padding(14.dp)
    ) {
        // Header row (back button, title, refresh button)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back Button
            IconButton(
                onClick = onBackClick,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(roeSurface)
                    .border(1.dp, roeBorder, RoundedCornerShape(12.dp))
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = if (isHt) "Tounen" else "Retour",
                    tint = Color.White
                )
            }

            // Title block between the two 40 dp buttons; SpaceBetween on the row keeps it centred
            // only while both buttons keep the same width.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = if (isHt) "KONT MWEN & SÒLD" else "COMPTE & SOLDE",
                    color = roeGold,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
                Text(
                    text = if (isHt) "Detay finansye vandè a" else "Détail financier du vendeur",
                    color = roeTextMuted,
                    fontSize = 11.sp
                )
            }

            // Refresh Button
            IconButton(
                onClick = onRefreshClick,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(roeSurface)
                    .border(1.dp, roeBorder, RoundedCornerShape(12.dp))
            ) {
                // While loading, a spinner replaces the refresh icon inside the same 40 dp button;
                // onClick stays attached, so taps during loading still reach onRefreshClick and
                // the caller decides what to do with them.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = roeGold,
                        strokeWidth = 2.dp
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.Refresh,
                        contentDescription = if (isHt) " Aktyalize" else "Actualiser",
                        tint = roeGold
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        // fillMaxSize gives the scrolling column the space left under the header, and
        // spacedBy(12.dp) supplies the gaps between cards, so the sections need no spacers of
        // their own.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Account Status Card
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = roeSurface,
                shape = RoundedCornerShape(20.dp),
                border = BorderStroke(1.dp, roeBorder)
            ) {
                Column(
                    modifier = Modifier.padding(18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.AccountBalanceWallet,
                        contentDescription = null,
                        tint = roeGold,
                        modifier = Modifier.size(36.dp)
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = if (isHt) "SÒLD KI DISPONIB" else "SOLDE DISPONIBLE",
                        color = roeTextMuted,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.5.sp
                    )
                    // Negative balances are shown as 0.00 through maxOf, so a balance of -250.5
                    // displays "0.00 HTG"; the real deficit only surfaces through the shortfall
                    // card.
                    Text(
                        text = "${String.format(Locale.US, "%.2f", maxOf(0.0, currentBalance))} HTG",
                        color = roeSuccess,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = FontFamily.Monospace
                    )
                    
                    Spacer(modifier = Modifier.height(10.dp))
                    
                    // Status badge
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = roeSuccess.copy(alpha = 0.15f),
                        border = BorderStroke(1.dp, roeSuccess)
                    ) {
                        // The badge text and colour are fixed; no field of the summary or any
                        // parameter changes them.
                        Text(
                            text = if (isHt) "KONT AKTIV" else "COMPTE ACTIF",
                            color = roeSuccess,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Black,
                            letterSpacing = 0.5.sp,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                        )
                    }
                }
            }

            // Financial details (unpaid prizes / central credits)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Card: Gayan pou peye
                Surface(
                    modifier = Modifier.weight(1f),
                    color = roeSurface,
                    shape = RoundedCornerShape(16.dp),
                    border = BorderStroke(1.dp, if (unpaidPrizes > 0.0) roeGold else roeBorder)
                ) {
                    // The card's border and amount turn gold only when unpaidPrizes is strictly
                    // above zero; at exactly 0.0 they keep the neutral border and white text.
                    Column(
                        modifier = Modifier.padding(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = if (isHt) "GAINS POU PEYE" else "GAINS À PAYER",
                            color = roeGold,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "${String.format(Locale.US, "%.2f", unpaidPrizes)} HTG",
                            color = if (unpaidPrizes > 0.0) roeGold else Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Black,
                            fontFamily = FontFamily.Monospace
                        )
                        // The count is interpolated as is, so zero pending tickets reads "0 fich…"
                        // or "0 ticket(s)…" rather than hiding the line.
                        Text(
                            text = if (isHt) "$unpaidCount fich gayan an atant" else "$unpaidCount ticket(s) en attente",
                            color = roeTextMuted,
                            fontSize = 10.sp
                        )
                    }
                }

                // Card: Kredi Santral
                Surface(
                    modifier = Modifier.weight(1f),
                    color = roeSurface,
                    shape = RoundedCornerShape(16.dp),
                    border = BorderStroke(1.dp, roeBorder)
                ) {
                    // Central credits are shown as received, with no flooring, so a negative value
                    // from the summary prints with its minus sign.
                    Column(
                        modifier = Modifier.padding(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = if (isHt) "KREDI SANTRAL LA" else "CRÉDITS CENTRAL",
                            color = Color(0xFF60A5FA),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "${String.format(Locale.US, "%.2f", centralCredits)} HTG",
                            color = Color(0xFF60A5FA),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Black,
                            fontFamily = FontFamily.Monospace
                        )
                        Text(
                            text = if (isHt) "Resezi nan men Admin" else "Fonds reçus du Central",
                            color = roeTextMuted,
                            fontSize = 10.sp
                        )
                    }
                }
            }

            // Shortfall warning if exists
            if (shortfall > 0.0) {
                // Drawn only when shortfall is strictly positive; the same shortfall value is
                // formatted into the message, so the card's presence and its figure always agree.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = roeDanger.copy(alpha = 0.15f),
                    shape = RoundedCornerShape(14.dp),
                    border = BorderStroke(1.dp, roeDanger)
                ) {
                    Row(
                        modifier = Modifier.padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Warning,
                            contentDescription = null,
                            tint = roeDanger,
                            modifier = Modifier.size(22.dp)
                        )
                        Column(horizontalAlignment = Alignment.Start) {
                            Text(
                                text = if (isHt) "Manke ${String.format(Locale.US, "%.2f", shortfall)} HTG pou peye gayan an"
                                else "Manque ${String.format(Locale.US, "%.2f", shortfall)} HTG pour couvrir les gains",
                                color = roeDanger,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Black
                            )
                            Text(
                                text = if (isHt) "Kontakte Super Admin nan pou li kredite kont ou ak kouvèti gayan an."
                                else "Contactez le Super Administrateur pour créditer votre compte (Couverture du gain client).",
                                color = Color.White.copy(alpha = 0.85f),
                                fontSize = 10.sp
                            )
                        }
                    }
                }
            }

            // Transaction Log
            Text(
                text = if (isHt) "ISTORIK TRANZAKSYON KONT LAN :" else "HISTORIQUE DES TRANSACTIONS :",
                color = roeTextMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )

            // The transaction log sits in one bordered card whose content switches between a
            // placeholder and the list of rows.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = roeSurface,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, roeBorder)
            ) {
                // With no transactions, including when the summary is null, a single centred
                // placeholder line replaces the list.
                if (recentTx.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = if (isHt) "Pa gen tranzaksyon anrejistre ankò." else "Aucune transaction enregistrée.",
                            color = roeTextMuted,
                            fontSize = 11.sp
                        )
                    }
                } else {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // At most the first 15 transactions are shown, in the order the summary
                        // supplies them; the rest are not shown and there is no paging.
                        val displayTx = recentTx.take(15)
                        // isCredit treats zero as a credit, so an amount of 0 shows as "+0.00 HTG"
                        // in the success colour.
                        displayTx.forEachIndexed { index, tx ->
                            val isCredit = tx.amount >= 0
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                                    // A null description falls back to the transaction's type, so
                                    // every row has a title.
                                    val description = tx.description ?: tx.type
                                    Text(description, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    
                                    // Keeps the first 16 characters and turns every "T" into a
                                    // space; for an ISO-8601 timestamp, that cuts off at the
                                    // minutes and replaces the date-time separator. A null
                                    // createdAt gives an empty string, so the line starts with " •
                                    // ".
                                    val dateText = (tx.createdAt ?: "").take(16).replace("T", " ")
                                    // Rows without an operator are attributed to "Système" in both
                                    // languages.
                                    val opName = tx.operatorUsername ?: "Système"
                                    Text(
                                        text = "$dateText • $opName",
                                        color = roeTextMuted,
                                        fontSize = 10.sp,
                                        fontFamily = FontFamily.Monospace
                                    )
                                }
                                Column(horizontalAlignment = Alignment.End) {
                                    // Only positive and zero amounts get an explicit "+";
                                    // negatives already carry "-" from String.format, so -50
                                    // prints "-50.00 HTG" in the danger colour.
                                    val amtSign = if (isCredit) "+" else ""
                                    Text(
                                        text = "$amtSign${String.format(Locale.US, "%.2f", tx.amount)} HTG",
                                        color = if (isCredit) roeSuccess else roeDanger,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Black,
                                        fontFamily = FontFamily.Monospace
                                    )
                                    // balanceAfter is printed as recorded on the transaction, with
                                    // no flooring and with a "G" suffix rather than "HTG".
                                    Text(
                                        text = "Solde: ${String.format(Locale.US, "%.2f", tx.balanceAfter)} G",
                                        color = roeTextMuted,
                                        fontSize = 10.sp,
                                        fontFamily = FontFamily.Monospace
                                    )
                                }
                            }
                            // Dividers go between rows only: with three rows, indices 0 and 1 each
                            // get one and the last row gets none.
                            if (index < displayTx.size - 1) {
                                HorizontalDivider(color = roeBorder.copy(alpha = 0.5f))
                            }
                        }
                    }
                }
            }

            // Point of sale info section
            Text(
                text = if (isHt) "ENFÒMASYON SOU PWEN VANT LA :" else "INFORMATIONS POINT DE VENTE :",
                color = roeTextMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )

            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = roeSurface,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, roeBorder)
            ) {
                // spacedBy(10.dp) spaces the info rows and the dividers between them evenly.
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    InfoRow(label = if (isHt) "Kòd Vandè" else "Code Vendeur", value = vendorCode)
                    HorizontalDivider(color = roeBorder.copy(alpha = 0.5f))
                    InfoRow(label = if (isHt) "Non Vandè a" else "Nom du Titulaire", value = vendorName)
                    HorizontalDivider(color = roeBorder.copy(alpha = 0.5f))
                    // The currency line is a fixed value and does not depend on the summary.
                    InfoRow(label = if (isHt) "Lajan Itilize" else "Devise d'Exploitation", value = "Goud Ayisyen (HTG)")
                    HorizontalDivider(color = roeBorder.copy(alpha = 0.5f))
                    // Commission uses one decimal place and falls back to 5.0 when the summary or
                    // its rate is null, so a rate of 12.0 shows "12.0%" and a missing summary
                    // shows "5.0%".
                    InfoRow(label = if (isHt) "Komisyon sou Vant" else "Commission Vente", value = "${String.format(Locale.US, "%.1f", controlSummary?.commissionRate ?: 5.0)}%")
                }
            }

            // Security Footer
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = roeCard,
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, roeBorder)
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.Security,
                        contentDescription = null,
                        tint = roeGold,
                        modifier = Modifier.size(24.dp)
                    )
                    // The footer text is static and shown in every state, whether loading or not.
                    Text(
                        text = if (isHt) "Tout tranzaksyon ak pèman ganyan yo verifye epi sekirize ak siyati kriptografik imiyab."
                        else "Toutes les transactions et paiements de gains sont audités et scellés avec signature cryptographique immuable.",
                        color = roeTextMuted,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

/**
 * Draws one label/value pair across the full width, with the muted label on the left and the bold
 * white value on the right; being private, it is used here only by the point-of-sale card.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = roeTextMuted, fontSize = 12.sp)
        Text(value, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
