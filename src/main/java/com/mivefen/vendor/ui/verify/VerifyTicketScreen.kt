/*
 * Renders the vendor's screen for finding a ticket and paying out its winnings in cash. The caller
 * owns the data: it passes the loading flag, the last verification result, an error text and the
 * vendor's ticket list, and it receives the verify, pay and back actions as callbacks. The screen
 * keeps only two pieces of local state, the typed query and whether the confirmation dialog is
 * open. A payout takes three steps: verify a ticket number, press the pay button that appears only
 * for a payable result, then confirm in the dialog, which finally calls the pay callback with the
 * result's ticket id.
 */
package com.mivefen.vendor.ui.verify

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.data.api.VerifyTicketResponse
import com.mivefen.vendor.ui.theme.RoeBackground
import com.mivefen.vendor.ui.theme.RoeBorder
import com.mivefen.vendor.ui.theme.RoeCard
import com.mivefen.vendor.ui.theme.RoeDanger
import com.mivefen.vendor.ui.theme.RoeGold
import com.mivefen.vendor.ui.theme.RoeSuccess
import com.mivefen.vendor.ui.theme.RoeSurface
import com.mivefen.vendor.ui.theme.RoeTextMuted
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.TicketReceiptUtil

import java.util.Locale

/**
 * A stateless screen apart from its query text and dialog flag, so each change to isLoading,
 * verificationResult or errorMessage must come from the caller through recomposition.
 * onVerifyClick receives a ticket number. onPayClick receives verificationResult.ticketId, not the
 * number. currentLanguage selects only between two sets of literal labels.
 */
@Composable
fun VerifyTicketScreen(
    isLoading: Boolean,
    verificationResult: VerifyTicketResponse?,
    errorMessage: String?,
    currentLanguage: AppLanguage = AppLanguage.CREOLE,
    vendorTickets: List<VendorTicketItem> = emptyList(),
    onVerifyClick: (String) -> Unit,
    onPayClick: (String) -> Unit,
    onBackClick: () -> Unit
) {
    // Held across recompositions. It is always uppercase, because onValueChange uppercases every
    // edit. The close icon clears it, and the PAYER button in the winners list overwrites it.
    var ticketQuery by remember { mutableStateOf("") }
    // Only the result card's pay button sets this to true. Dismissing, cancelling or confirming
    // the dialog sets it back to false.
    var showConfirmPayDialog by remember { mutableStateOf(false) }
    // Used to drop focus, which closes the soft keyboard, before a verification request is sent.
    val focusManager = LocalFocusManager.current

    // Only CREOLE gives Creole labels. Every other AppLanguage value falls through to the French
    // texts.
    val isHt = currentLanguage == AppLanguage.CREOLE

    // Tickets gagnants du vendeur (isWinner && wonAmount > 0 && pas encore payé)
    val winners = remember(vendorTickets) {
        // A ticket is kept only if all four tests pass. For example, isWinner true, wonAmount
        // 150.0, payoutStatus "PENDING" and status "ACTIVE" is kept. The same ticket with
        // wonAmount 0.0, or with "PAID" in either status field, is dropped. remember is keyed on
        // vendorTickets, so the filter runs again only when the caller passes a list that differs
        // from the previous one.
        vendorTickets.filter {
            it.isWinner && it.wonAmount > 0.0 && it.payoutStatus != "PAID" && it.status != "PAID"
        }
    }

    // The outer column holds a fixed header row above a body that fills the rest of the height and
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RoeBackground)
            .padding(horizontal = 14.dp)
    ) {
        // Entête
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Forwards taps straight to onBackClick. The clip and the background share the 12dp
            // rounded shape, so the surface colour follows the border's corners.
            IconButton(
                onClick = onBackClick,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(RoeSurface)
                    .border(1.dp, RoeBorder, RoundedCornerShape(12.dp))
            ) {
                // The content description follows the screen language, like every other label
                // here.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = if (isHt) "Tounen" else "Retour",
                    tint = Color.White
                )
            }

            // The title and subtitle are centred as a block between the back button and the
            // spacer.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = if (isHt) "PEYE FICH GANYAN" else "PAYER TICKET GAGNANT",
                    color = RoeGold,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
                Text(
                    text = if (isHt) "Chèche fich la pou peye ganyan an" else "Recherchez le ticket pour payer",
                    color = RoeTextMuted,
                    fontSize = 11.sp
                )
            }

            // An empty box the same 40dp size as the back button. With SpaceBetween it balances
            // the row, which keeps the title column centred.
            Spacer(Modifier.size(40.dp))
        }

        // weight(1f) gives the scrolling body all the height left under the header. The padding
        // comes after verticalScroll, so the 32dp is added at the end of the scrolled content, not
        // outside the viewport.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Champ de recherche / scan
            OutlinedTextField(
                value = ticketQuery,
                onValueChange = { ticketQuery = it.uppercase() },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text(
                        text = if (isHt) "Nimewo fich la (egz: TIC-12345)..." else "Numéro ticket ou scan QR...",
                        color = RoeTextMuted,
                        fontSize = 13.sp
                    )
                },
                leadingIcon = {
                    Icon(
                        Icons.Default.QrCodeScanner,
                        "Scan",
                        tint = RoeTextMuted
                    )
                },
                trailingIcon = {
                    if (ticketQuery.isNotEmpty()) {
                        // Clears only the local text. The shown result and error stay until the
                        // caller changes them.
                        IconButton(onClick = { ticketQuery = "" }) {
                            Icon(Icons.Default.Close, "Effacer", tint = RoeTextMuted)
                        }
                    }
                },
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = RoeSurface,
                    unfocusedContainerColor = RoeSurface,
                    focusedBorderColor = RoeGold,
                    unfocusedBorderColor = RoeBorder
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        if (ticketQuery.isNotBlank()) {
                            // The keyboard's search action repeats the search button's logic:
                            // blank input is ignored, focus is cleared, then the callback runs.
                            focusManager.clearFocus()
                            // Sends the query exactly as held, which is already uppercase.
                            onVerifyClick(ticketQuery)
                        }
                    }
                ),
                singleLine = true
            )

            // Bouton Rechercher
            Button(
                onClick = {
                    if (ticketQuery.isNotBlank()) {
                        // Focus is cleared before the callback, so the keyboard is closed while
                        // the result loads.
                        focusManager.clearFocus()
                        // The button is also disabled while isLoading is true or the query is
                        // blank, so a tap cannot start a second request during one in flight.
                        onVerifyClick(ticketQuery)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !isLoading && ticketQuery.isNotBlank(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RoeGold)
            ) {
                // While loading, the search icon and label are swapped for a small spinner and a
                // progress label. The button keeps its 48dp height because both branches use the
                // same row layout.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = RoeBackground,
                        strokeWidth = 2.dp
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (isHt) "Rechèch ap fèt..." else "Recherche en cours...",
                        color = RoeBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Black
                    )
                } else {
                    Icon(Icons.Default.Search, null, tint = RoeBackground)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (isHt) "CHÈCHE FICH SA A" else "VÉRIFIER LE TICKET",
                        color = RoeBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Black
                    )
                }
            }

            // Affichage des erreurs
            if (errorMessage != null) {
                // Shown whenever errorMessage is non-null, independently of verificationResult. An
                // error card and a result card can therefore appear together if the caller
                // supplies both.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = RoeDanger.copy(alpha = 0.15f)),
                    border = BorderStroke(1.dp, RoeDanger.copy(alpha = 0.5f))
                ) {
                    Row(
                        modifier = Modifier.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(Icons.Default.ErrorOutline, null, tint = RoeDanger)
                        Spacer(Modifier.width(10.dp))
                        Text(
                            text = errorMessage,
                            color = RoeDanger,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            // Affichage du résultat de vérification
            if (verificationResult != null) {
                // The status key drives the colours. Only "WINNER" and "ALREADY_PAID" get green or
                // red accents. Every other key, known or not, uses the neutral border and surface
                // colours.
                val isWinner = verificationResult.statusKey == "WINNER"
                val isAlreadyPaid = verificationResult.statusKey == "ALREADY_PAID"

                // The coloured border is drawn by a modifier with the same 16dp shape as the card,
                // so it lines up with the card's corners.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.5.dp,
                            color = when {
                                isWinner -> RoeSuccess
                                isAlreadyPaid -> RoeDanger
                                else -> RoeBorder
                            },
                            shape = RoundedCornerShape(16.dp)
                        ),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = when {
                            isWinner -> RoeSuccess.copy(alpha = 0.12f)
                            isAlreadyPaid -> RoeDanger.copy(alpha = 0.12f)
                            else -> RoeSurface
                        }
                    )
                ) {
                    // Centres the badge, ticket number, draw line and amount in the card.
                    Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        // Statut Badge
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = when {
                                isWinner -> RoeSuccess
                                isAlreadyPaid -> RoeDanger
                                else -> RoeCard
                            }
                        ) {
                            // The badge row shows an emoji followed by the status label. Its text
                            // is black on the two accented badges and white on the neutral one.
                            Row(
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = "🏆",
                                    fontSize = 11.sp
                                )
                                Spacer(Modifier.width(4.dp))
                                // Four known keys map to localized labels. Any other key is shown
                                // as its raw string, so a new status from the backend still
                                // displays something.
                                Text(
                                    text = when (verificationResult.statusKey) {
                                        "WINNER" -> if (isHt) "FICH GANYEN" else "TICKET GAGNANT"
                                        "ALREADY_PAID" -> if (isHt) "DEJA PEYE" else "DÉJÀ PAYÉ"
                                        "LOSER" -> if (isHt) "PA GASYON" else "PAS DE FICH PERDANT"
                                        "PENDING" -> if (isHt) "PA DESID" else "EN ATTENTE"
                                        else -> verificationResult.statusKey
                                    },
                                    color = if (isWinner || isAlreadyPaid) Color.Black else Color.White,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Black,
                                    letterSpacing = 0.5.sp
                                )
                            }
                        }

                        Spacer(Modifier.height(10.dp))

                        // A monospace font keeps the characters of the ticket number evenly
                        // spaced.
                        Text(
                            text = verificationResult.ticketNumber,
                            color = Color.White,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )

                        // Builds the game name and draw number into one line, with a literal
                        // "Tirage #" prefix in both languages.
                        Text(
                            text = "${verificationResult.gameName} — Tirage #${verificationResult.drawNumber}",
                            color = RoeTextMuted,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )

                        // The amount block depends only on wonAmount > 0, not on the status. For
                        // example, an ALREADY_PAID result with wonAmount 500.0 still shows "500.00
                        // G", with muted and white colours instead of green and gold.
                        if (verificationResult.wonAmount > 0) {
                            Spacer(Modifier.height(10.dp))
                            Text(
                                text = if (isHt) "MONTAN POU KLIYAN AN RESEVWA" else "MONTANT DU GAIN À VERSER",
                                color = if (isWinner) RoeSuccess else RoeTextMuted,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = 1.sp
                            )
                            // Locale.US forces a dot as the decimal separator and adds no
                            // grouping, so 1234.5 becomes "1234.50 G" whatever the device locale
                            // is.
                            Text(
                                text = "${String.format(Locale.US, "%.2f", verificationResult.wonAmount)} G",
                                color = if (isWinner) RoeGold else Color.White,
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Black,
                                fontFamily = FontFamily.Monospace
                            )
                        }

                        // This gap is always added, even when neither the amount block nor the pay
                        // button follows.
                        Spacer(Modifier.height(14.dp))

                        // BOUTON DE PAIEMENT CASH
                        if (verificationResult.canBePaid) {
                            // Appears only when the result's canBePaid is true. The tap does not
                            // pay; it only opens the confirmation dialog, which is the single
                            // place where onPayClick is called.
                            Button(
                                onClick = { showConfirmPayDialog = true },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(50.dp),
                                shape = RoundedCornerShape(12.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = RoeSuccess)
                            ) {
                                // The pay button's icon and label are wrapped in a hint that
                                // explains the cash handover in the current language.
                                HintTooltip(
                                    text = if (isHt) {
                                        "Konfime pou remèt kach lajan kliyan an."
                                    } else {
                                        "Confirmer pour remettre le montant en espèces au client."
                                    }
                                ) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(Icons.Default.Payments, null, tint = Color.Black)
                                        Spacer(Modifier.width(8.dp))
                                        Text(
                                            text = if (isHt) "PEYE FICH SA A" else "PAYER CE TICKET",
                                            color = Color.Black,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Black
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Liste des tickets gagnants du vendeur en attente de paiement
            if (winners.isNotEmpty()) {
                // The list of unpaid winners uses the filtered winners list. It is shown below any
                // result card, so both can be visible together.
                Spacer(Modifier.height(6.dp))
                // This heading is rendered only when at least one ticket passed the winners
                // filter.
                Text(
                    text = if (isHt) "FICH GANYAN KI POKO PEYE :" else "TICKETS GAGNANTS EN ATTENTE :",
                    color = RoeGold,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )
                // One card per unpaid winning ticket, in the order of vendorTickets, since the
                // filter keeps the original order.
                winners.forEach { item ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = RoeCard,
                        border = BorderStroke(1.dp, RoeSuccess.copy(alpha = 0.6f))
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The left column takes the remaining width, which keeps the PAYER
                            // button at its own size on the right.
                            Column(modifier = Modifier.weight(1f)) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    Text(text = "🏆", fontSize = 13.sp)
                                    Text(
                                        text = item.ticketNumber,
                                        color = Color.White,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = FontFamily.Monospace
                                    )
                                }
                                // The game's name falls back to "TIRAJ" when game or its "name"
                                // entry is missing. drawNumber and sessionName may stay null. The
                                // schedule time falls back to the ticket's createdAt. All four
                                // values go to TicketReceiptUtil.formatDrawDisplayName for the
                                // caption.
                                val gameName = item.game?.get("name")?.toString() ?: "TIRAJ"
                                val drawNum = item.draw?.get("drawNumber")
                                val scheduledAt = item.draw?.get("scheduledAt")?.toString() ?: item.createdAt
                                val sessionName = item.draw?.get("sessionName")?.toString()
                                Text(
                                    text = TicketReceiptUtil.formatDrawDisplayName(gameName, drawNum, scheduledAt, sessionName),
                                    color = RoeTextMuted,
                                    fontSize = 11.sp
                                )
                                // Uses the same Locale.US two-decimal format as the result card,
                                // so 75.0 becomes "Gain : 75.00 HTG".
                                Text(
                                    text = "Gain : ${String.format(Locale.US, "%.2f", item.wonAmount)} HTG",
                                    color = RoeGold,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                            // PAYER does not pay directly. It copies the ticket number into the
                            // query and starts a verification, so the payout still goes through
                            // the result card's canBePaid check and the confirmation dialog.
                            Button(
                                onClick = {
                                    ticketQuery = item.ticketNumber
                                    onVerifyClick(item.ticketNumber)
                                },
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = RoeSuccess),
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                            ) {
                                // The hint text describes opening the ticket, which matches what
                                // this button actually does.
                                HintTooltip(
                                    text = if (isHt) {
                                        "Ouvri fich sa a pou w remèt kach lajan kliyan an."
                                    } else {
                                        "Ouvrir ce ticket pour confirmer la remise en espèces au client."
                                    }
                                ) {
                                    // Kept short so the button fits beside the ticket details.
                                    Text(
                                        text = if (isHt) "PEYE" else "PAYER",
                                        color = Color.Black,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Black
                                    )
                                }
                            }
                        }
                    }
                }
            } else if (verificationResult == null) {
                // Instructions par défaut (aucun fich vérifié et aucun ticket gagnant en attente)
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    color = RoeSurface,
                    border = BorderStroke(1.dp, RoeBorder)
                ) {
                    // The help panel is reached only when there are no unpaid winners and no
                    // verification result. An error card can still appear above it.
                    Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            Icons.Default.Payments,
                            contentDescription = null,
                            modifier = Modifier.size(36.dp),
                            tint = RoeGold
                        )
                        // Separates the icon from the heading.
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = if (isHt) "Kòman pou w peye yon fich ?" else "Comment payer un ticket gagnant ?",
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Separates the heading from the numbered steps.
                        Spacer(Modifier.height(4.dp))
                        // The numbered steps name the search and pay button labels. Their wording
                        // must be kept in step with those buttons' texts in each language.
                        Text(
                            text = if (isHt) {
                                "1. Tape nimewo fich kliyan an pote ba ou a anwo a.\n2. Klike sou « CHÈCHE FICH SA A ».\n3. Si fich la ganyen, klike sou « PEYE FICH SA A » pou bay kliyan an lajan l."
                            } else {
                                "1. Saisissez le numéro du ticket présenté par le client.\n2. Cliquez sur « VÉRIFIER LE TICKET ».\n3. Si le ticket est gagnant, confirmez le versement pour créditer votre compte."
                            },
                            color = RoeTextMuted,
                            fontSize = 11.sp,
                            lineHeight = 16.sp
                        )
                    }
                }
            }
        }
    }

    // --- DIALOG DE CONFIRMATION DE PAIEMENT ---
    if (showConfirmPayDialog && verificationResult != null) {
        // Rendered only while the flag is set and a result exists. If verificationResult becomes
        // null, the dialog disappears but the flag stays true until it is dismissed, cancelled or
        // confirmed. Confirming clears the flag first and then calls onPayClick with the result's
        // ticketId. The message shows the same two-decimal amount as the card.
        AlertDialog(
            onDismissRequest = { showConfirmPayDialog = false },
            title = {
                Text(
                    text = if (isHt) "KONFIME PÈMAN GANYAN" else "CONFIRMATION DE PAIEMENT",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black
                )
            },
            text = {
                Text(
                    text = if (isHt) {
                        "Èske ou vle peye kliyan an ${String.format(Locale.US, "%.2f", verificationResult.wonAmount)} G kach ?\n\nFich sa a ap make kòm peye epi kont vandè ou a ap ajiste imedyatman."
                    } else {
                        "Confirmez-vous le versement en espèces de ${String.format(Locale.US, "%.2f", verificationResult.wonAmount)} G au client ?\n\nCe ticket sera scellé et votre compte vendeur sera immédiatement crédité."
                    },
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 13.sp
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        showConfirmPayDialog = false
                        onPayClick(verificationResult.ticketId)
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = RoeSuccess)
                ) {
                    // Labels the confirm action in the current language.
                    Text(
                        text = if (isHt) "Wi, Konfime" else "Oui, Confirmer",
                        color = Color.Black,
                        fontWeight = FontWeight.Black
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmPayDialog = false }) {
                    // Cancelling only closes the dialog. The result stays on screen, so the pay
                    // button can be pressed again.
                    Text(
                        text = if (isHt) "Non, Anile" else "Non, Annuler",
                        color = RoeTextMuted,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            containerColor = RoeSurface,
            shape = RoundedCornerShape(16.dp)
        )
    }
}
