/*
 * Renders the vendor terminal's settings page in Haitian Creole or French: language choice, the
 * cloud server URL, device and network details, the Bluetooth thermal printer choice, an update
 * check and a test print. Language, online status, device UUID and update progress come in as
 * parameters, and changes go back out through callbacks, so the caller owns that state. The
 * composable keeps only local state for the URL text, the printer label, the picker dialog's
 * visibility and the test-print flag. ThermalPrinterService is read on the first composition, when
 * it may also store a default printer, and again each time the picker dialog opens.
 */
package com.mivefen.vendor.ui.settings

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.RoeBackground
import com.mivefen.vendor.ui.theme.RoeBorder
import com.mivefen.vendor.ui.theme.RoeCard
import com.mivefen.vendor.ui.theme.RoeGold
import com.mivefen.vendor.ui.theme.RoeSuccess
import com.mivefen.vendor.ui.theme.RoeSurface
import com.mivefen.vendor.ui.theme.RoeTextMuted
import com.mivefen.vendor.ui.theme.RoeWarning
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.ThermalPrinterService
import kotlinx.coroutines.launch

/**
 * Stateless for language and connectivity: the highlighted language tile, the online label and the
 * update spinner follow the parameters, so a tap only shows a change once the caller passes new
 * values back. onBackClick and onSaveServerUrl have no defaults and must be supplied. The other
 * callbacks default to no-ops.
 */
@Composable
fun SettingsScreen(
    currentServerUrl: String,
    deviceUuid: String,
    isOnline: Boolean,
    currentLanguage: AppLanguage = AppLanguage.CREOLE,
    isCheckingUpdate: Boolean = false,
    onLanguageChange: (AppLanguage) -> Unit = {},
    onCheckUpdateClick: () -> Unit = {},
    onBackClick: () -> Unit,
    onSaveServerUrl: (String) -> Unit
) {
    // Used for toasts, printer storage and starting the Bluetooth settings activity, so it must
    // remain valid for as long as this screen is composed.
    val context = LocalContext.current
    // Coroutines started here are cancelled when the screen leaves composition, which also stops a
    // test print that is still running.
    val coroutineScope = rememberCoroutineScope()

    // A two-way switch: every language other than CREOLE, not only FRENCH, gets the French texts
    // throughout the screen.
    val isHt = currentLanguage == AppLanguage.CREOLE
    // Keyed on nothing, so the field starts from currentServerUrl on the first composition only. A
    // later change to that parameter does not overwrite what the user is typing.
    val serverUrl = remember { mutableStateOf(currentServerUrl) }

    // Read once per composition of this screen. A printer paired while the screen stays open does
    // not change this value, though the picker dialog reads the list again.
    val pairedPrinters = remember { ThermalPrinterService.getPairedPrinters(context) }
    // Resolved once, in order: a saved non-empty name wins. Otherwise the first paired printer is
    // stored as the preferred one. Otherwise a placeholder is shown. Example: nothing saved and
    // two paired printers, so the first one is saved and its name is shown.
    val preferredName = remember {
        val saved = ThermalPrinterService.getPreferredPrinterName(context)
        if (!saved.isNullOrEmpty()) {
            saved
        } else if (pairedPrinters.isNotEmpty()) {
            // No saved printer yet: default to the first paired device
            val first = pairedPrinters.first()
            // Reading the device name may throw, and a throw or a null name both fall back to the
            // same fixed label, which is then stored as the printer's name.
            val name = try { first.name ?: "Enprimant POS" } catch (_: Exception) { "Enprimant POS" }
            // A write made during composition. It runs only inside this remember block, so it
            // happens once and not on every recomposition.
            ThermalPrinterService.setPreferredPrinter(context, first.address, name)
            name
        } else {
            // The placeholder's language is fixed at the first composition. Its words "Okenn" and
            // "Aucune" are what the label colour check further down looks for.
            if (isHt) "Okenn enprimant chwazi" else "Aucune imprimante choisie"
        }
    }
    // Separate mutable state, so that picking or clearing a printer in the dialog can update the
    // label without recomputing preferredName.
    val preferredPrinterName = remember { mutableStateOf(preferredName) }
    // Controls whether the printer picker AlertDialog at the end of this function is composed at
    // all.
    val showPrinterPickerDialog = remember { mutableStateOf(false) }

    // Guards against overlapping test prints and drives the spinner and disabled state of the test
    // button.
    val isPrintingTest = remember { mutableStateOf(false) }

    // The app bar sits outside the scrolling column, so it stays fixed while the settings body
    // below it scrolls.
    Column(modifier = Modifier.fillMaxSize().background(RoeBackground).padding(horizontal = 14.dp)) {
        // App Bar Layout
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 40 dp square. The empty 40 dp Box at the other end of the row balances it, so the
            // title stays centred under SpaceBetween.
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(RoeSurface).border(1.dp, RoeBorder, RoundedCornerShape(12.dp))
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, if (isHt) "Tounen" else "Retour", tint = Color.White)
            }

            // Title and subtitle both switch language on isHt.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = if (isHt) "PARAMÈT" else "PARAMÈTRES",
                    color = RoeGold,
                    fontWeight = FontWeight.Black,
                    fontSize = 17.sp,
                    letterSpacing = 1.sp
                )
                Text(
                    text = if (isHt) "Konfigirasyon tèminal la" else "Configuration du terminal",
                    color = RoeTextMuted,
                    fontSize = 11.sp
                )
            }

            // Spacer for symmetry
            Box(modifier = Modifier.size(40.dp))
        }

        // weight(1f) gives the scroll area all the height left under the app bar. The padding
        // comes after verticalScroll, so the 36 dp bottom gap is part of the scrolled content and
        // is reached at the end of the scroll.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = 36.dp)
        ) {
            // --- LANGUAGE SELECTOR ---
            Text(
                text = if (isHt) "LANG APLIKASYON (LANGUE) :" else "LANGUE DE L'APPLICATION (LANG) :",
                color = RoeTextMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(6.dp))
            // Two equal-width tiles that each take weight(1f). The selected tile is gold-filled,
            // and its text turns to the background colour so it stays readable.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = RoeSurface,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, RoeBorder)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Tapping calls onLanguageChange(CREOLE) even when Creole is already selected.
                    // Deduplicating that is left to the caller.
                    Surface(
                        modifier = Modifier.weight(1f).clickable { onLanguageChange(AppLanguage.CREOLE) },
                        shape = RoundedCornerShape(12.dp),
                        color = if (isHt) RoeGold else RoeCard,
                        border = BorderStroke(1.dp, if (isHt) RoeGold else RoeBorder)
                    ) {
                        Column(
                            modifier = Modifier.padding(vertical = 12.dp, horizontal = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = "Kreyòl Ayisyen",
                                color = if (isHt) RoeBackground else Color.White,
                                fontWeight = FontWeight.Black,
                                fontSize = 12.sp
                            )
                            Spacer(Modifier.height(2.dp))
                            Text(
                                text = "🇭🇹 Lang Maternèl & Oficyèl yo",
                                color = if (isHt) RoeBackground else RoeTextMuted,
                                fontSize = 10.sp
                            )
                        }
                    }

                    // Mirror of the Creole tile with the condition inverted, so exactly one of the
                    // two tiles is highlighted at any time.
                    Surface(
                        modifier = Modifier.weight(1f).clickable { onLanguageChange(AppLanguage.FRENCH) },
                        shape = RoundedCornerShape(12.dp),
                        color = if (!isHt) RoeGold else RoeCard,
                        border = BorderStroke(1.dp, if (!isHt) RoeGold else RoeBorder)
                    ) {
                        Column(
                            modifier = Modifier.padding(vertical = 12.dp, horizontal = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = "Français",
                                color = if (!isHt) RoeBackground else Color.White,
                                fontWeight = FontWeight.Black,
                                fontSize = 12.sp
                            )
                            Spacer(Modifier.height(2.dp))
                            Text(
                                text = "🇫🇷 Langue Officielle",
                                color = if (!isHt) RoeBackground else RoeTextMuted,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.height(16.dp))

            // --- SERVER URL INPUT ---
            Text(
                text = if (isHt) "SÈVÈ CLOUD / API :" else "SERVEUR CLOUD / API :",
                color = RoeTextMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(6.dp))
            // Edits change only the local serverUrl state. Nothing reaches the caller until one of
            // the two buttons below is pressed.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = RoeSurface,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, RoeBorder)
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    // Single-line field with white text on the dark surface. The gold border and
                    // label mark focus.
                    OutlinedTextField(
                        value = serverUrl.value,
                        onValueChange = { serverUrl.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = {
                            Text(
                                text = if (isHt) "URL Sèvè Laplas (Domèn)" else "URL Serveur Production (Domaine)",
                                fontSize = 12.sp
                            )
                        },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            focusedBorderColor = RoeGold,
                            unfocusedBorderColor = RoeBorder,
                            focusedLabelColor = RoeGold,
                            unfocusedLabelColor = RoeTextMuted
                        )
                    )
                    Spacer(Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The field is cleared before the callback, so the caller always receives
                        // "" from this button. It does not restore currentServerUrl. onSaveServerUrl
                        // stores it, and an empty stored URL reads back as the default one.
                        Button(
                            onClick = {
                                serverUrl.value = ""
                                onSaveServerUrl(serverUrl.value)
                                Toast.makeText(
                                    context,
                                    if (isHt) "Konfigirasyon erèdi" else "Configuration réinitialisée",
                                    Toast.LENGTH_SHORT
                                ).show()
                            },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = RoeCard)
                        ) {
                            Text(
                                text = if (isHt) "Anile" else "Annuler",
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                fontSize = 12.sp
                            )
                        }
                        // The typed text gets a trailing slash, and "https://" when it has no
                        // scheme, as Retrofit's base URL needs. The success toast shows whatever the
                        // callback does.
                        Button(
                            onClick = SaveServerUrlAction(onSaveServerUrl, context, isHt, serverUrl),
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = RoeGold)
                        ) {
                            SaveButtonText(isHt)
                        }
                    }
                }
            }

            Spacer(Modifier.height(16.dp))

            // --- AUDIT INFO ---
            Text(
                text = if (isHt) "MATERYÈL AK TÈMINAL POS :" else "MATÉRIEL & TERMINAL POS :",
                color = RoeTextMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(6.dp))
            // Read-only information rows separated by half-transparent dividers, with the printer
            // row last holding the only control in this card.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = RoeSurface,
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, RoeBorder)
            ) {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (isHt) "Nimewo Aparèy (UUID)" else "Identifiant UUID Matériel",
                            color = RoeTextMuted,
                            fontSize = 12.sp
                        )
                        // Shown exactly as passed, in monospace so the characters line up. No
                        // shortening is applied to long values.
                        Text(
                            text = deviceUuid,
                            color = RoeGold,
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp
                        )
                    }
                    HorizontalDivider(color = RoeBorder.copy(alpha = 0.5f))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (isHt) "Koneksyon Rezo" else "Connectivité Réseau",
                            color = RoeTextMuted,
                            fontSize = 12.sp
                        )
                        // Both the text and its colour come from isOnline: success colour when
                        // connected, warning colour when offline.
                        Text(
                            text = if (isOnline) {
                                if (isHt) "An liy (Konekte)" else "En ligne (Connecté)"
                            } else {
                                if (isHt) "Òf liy (Mòd Offline)" else "Hors ligne (Mode Offline Actif)"
                            },
                            color = if (isOnline) RoeSuccess else RoeWarning,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp
                        )
                    }
                    HorizontalDivider(color = RoeBorder.copy(alpha = 0.5f))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (isHt) "Vèsyon Lojisyèl" else "Version Logiciel",
                            color = RoeTextMuted,
                            fontSize = 12.sp
                        )
                        // A fixed string, not read from the package or build information, so it
                        // has to be edited by hand for a new release.
                        Text(
                            text = "v1.0.2 (Production Certifiée)",
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp
                        )
                    }
                    HorizontalDivider(color = RoeBorder.copy(alpha = 0.5f))

                    // Thermal Printer configuration
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the name column take the remaining width, so the Change
                        // button keeps its own size beside it.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = if (isHt) "Enprimant Tèmik (Bluetooth)" else "Imprimante Thermique (Bluetooth)",
                                color = RoeTextMuted,
                                fontSize = 12.sp
                            )
                            val shownPrinterName = preferredPrinterName.value
                            // The colour is chosen by substring: a label containing "Aucune" or
                            // "Okenn", as the placeholders do, shows in the warning colour. Any
                            // other label shows in gold. A real printer whose name contains either
                            // word would also show in the warning colour.
                            Text(
                                text = shownPrinterName,
                                color = if (shownPrinterName.contains("Aucune") || shownPrinterName.contains("Okenn")) RoeWarning else RoeGold,
                                fontWeight = FontWeight.Bold,
                                fontSize = 12.sp
                            )
                        }

                        // Passes the dialog visibility state to ShowPrinterPickerAction. The
                        // picker is composed only while that state is true.
                        Button(
                            onClick = ShowPrinterPickerAction(showPrinterPickerDialog),
                            modifier = Modifier.height(34.dp),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = RoeCard),
                            border = BorderStroke(1.dp, RoeBorder),
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                        ) {
                            ChangeButtonText(isHt)
                        }
                    }
                }
            }

            Spacer(Modifier.height(14.dp))
            // Disabled while isCheckingUpdate is true, which is the only guard against repeated
            // taps. The caller has to set and clear that flag around its check.
            Button(
                onClick = onCheckUpdateClick,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !isCheckingUpdate,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RoeGold)
            ) {
                // The content swaps between a spinner with a progress text and the download icon
                // with the idle label, both drawn in the background colour against the gold
                // button.
                if (isCheckingUpdate) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = RoeBackground,
                        strokeWidth = 2.dp
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (isHt) "Vérifikasyon ap fèt..." else "Vérification en cours...",
                        color = RoeBackground,
                        fontWeight = FontWeight.Black,
                        fontSize = 12.sp
                    )
                } else {
                    Icon(Icons.Filled.CloudDownload, null, tint = RoeBackground)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (isHt) "VERIFYE MIZAJOU APLIKASYON" else "VÉRIFIER LES MISES À JOUR",
                        color = RoeBackground,
                        fontWeight = FontWeight.Black,
                        fontSize = 12.sp
                    )
                }
            }

            Spacer(Modifier.height(10.dp))

            // Guarded twice: the button is disabled while printing, and the click handler checks
            // the flag again before it starts.
            Button(
                onClick = {
                    if (!isPrintingTest.value) {
                        // Set before the coroutine starts, so the button disables and the spinner
                        // shows on the next frame, even before the print work begins.
                        isPrintingTest.value = true
                        // Runs in the screen's scope. If the user leaves mid-print, the coroutine
                        // is cancelled and the final reset does not run, but that state leaves
                        // composition along with the screen.
                        coroutineScope.launch {
                            printTestReceipt(context, isPrintingTest)
                            // Cleared only after printTestReceipt returns, so the spinner stays
                            // up for the whole print attempt.
                            isPrintingTest.value = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !isPrintingTest.value,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RoeCard),
                border = BorderStroke(1.dp, RoeBorder)
            ) {
                // The spinner, the gold progress text and the disabled state all follow
                // isPrintingTest, so they change together.
                if (isPrintingTest.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = RoeGold,
                        strokeWidth = 2.dp
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (isHt) "Enpresyon tès ap fèt..." else "Impression du test en cours...",
                        color = RoeGold,
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp
                    )
                } else {
                    Icon(Icons.Filled.Print, null, tint = RoeGold)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (isHt) "TESTE ENPRIMANT TÈMIK" else "TESTER L'IMPRIMANTE THERMIQUE",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

    // Printer picker dialog
    if (showPrinterPickerDialog.value) {
        // Because this remember sits inside the if, it is dropped whenever the dialog closes, so
        // each time the dialog opens the paired list is read again. Printers paired in system
        // settings then show up.
        val printers = remember(showPrinterPickerDialog.value) {
            ThermalPrinterService.getPairedPrinters(context)
        }
        // Tapping outside the dialog or pressing back goes through HidePrinterPickerAction, the
        // same action as the Close button.
        AlertDialog(
            onDismissRequest = HidePrinterPickerAction(showPrinterPickerDialog),
            title = {
                Text(
                    text = if (isHt) "Chwazi Enprimant Bluetooth" else "Sélectionner l'imprimante Bluetooth",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
            },
            containerColor = RoeSurface,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // With no paired devices, only the instructions and the Bluetooth-settings
                    // button are shown. There are no rows to pick from.
                    if (printers.isEmpty()) {
                        Text(
                            text = if (isHt) {
                                "Pa gen okenn aparèy Bluetooth ki apparié.\n\nTanpri klike sou bouton anba a pou louvri paramèt Bluetooth yo, apparier enprimant tèmik la (egz: MPT-II, POS-58, PT-210), epi retounen la a."
                            } else {
                                "Aucun appareil Bluetooth apparié trouvé.\n\nVeuillez cliquer sur le bouton ci-dessous pour ouvrir les Paramètres Bluetooth d'Android, associer votre imprimante thermique (ex: POS-58, MPT-II), puis revenir ici."
                            },
                            color = RoeTextMuted,
                            fontSize = 12.sp
                        )
                    } else {
                        Text(
                            text = if (isHt) "Klike sou enprimant ou vle itilize a :" else "Sélectionnez l'imprimante à utiliser :",
                            color = RoeTextMuted,
                            fontSize = 12.sp
                        )
                        // One selectable row per paired device, showing its name, or a fixed
                        // fallback when the name is null or cannot be read, above its address.
                        printers.forEach { dev ->
                            val name = try { dev.name ?: "Appareil Inconnu" } catch (_: Exception) { "Appareil Inconnu" }
                            val addr = dev.address
                            // Compared against the stored address on each composition, so the
                            // check mark follows whatever the service currently holds, not the
                            // label text.
                            val isSelected = addr == ThermalPrinterService.getPreferredPrinterMac(context)
                            // The click hands both state holders, the label and the dialog
                            // visibility, to SelectPrinterAction together with this row's address
                            // and name.
                            Surface(
                                modifier = Modifier.fillMaxWidth().clickable(
                                    onClick = SelectPrinterAction(context, addr, name, isHt, preferredPrinterName, showPrinterPickerDialog)
                                ),
                                shape = RoundedCornerShape(10.dp),
                                color = if (isSelected) RoeGold.copy(alpha = 0.2f) else RoeCard,
                                border = BorderStroke(1.dp, if (isSelected) RoeGold else RoeBorder)
                            ) {
                                Row(
                                    modifier = Modifier.padding(10.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column {
                                        Text(name, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                        Text(addr, color = RoeTextMuted, fontSize = 10.sp)
                                    }
                                    if (isSelected) {
                                        Text("✔", color = RoeGold, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                        }
                    }

                    // Open Bluetooth settings fallback option
                    Button(
                        onClick = {
                            try {
                                // FLAG_ACTIVITY_NEW_TASK is needed because LocalContext is not
                                // guaranteed to be an Activity, and starting an activity from a
                                // non-Activity context without it throws.
                                val intent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                // Throws when no activity handles the Bluetooth settings action,
                                // which sends control to the general-settings fallback below.
                                context.startActivity(intent)
                            } catch (_: Exception) {
                                // Second attempt with the general settings screen. The user then
                                // has to find Bluetooth there.
                                try {
                                    val intent = Intent(android.provider.Settings.ACTION_SETTINGS).apply {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    context.startActivity(intent)
                                } catch (_: Exception) {
                                    // Last resort when neither settings screen can be opened. It
                                    // only informs the user, and the dialog stays open.
                                    Toast.makeText(context, if (isHt) "Pa kapab ouvri Paramèt" else "Impossible d'ouvrir les Paramètres", Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = RoeCard),
                        border = BorderStroke(1.dp, RoeGold)
                    ) {
                        Text(if (isHt) "Louvri Paramèt Bluetooth Android" else "Ouvrir les Paramètres Bluetooth d'Android", color = RoeGold, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            },
            confirmButton = {
                if (ThermalPrinterService.getPreferredPrinterMac(context) != null) {
                    // Clearing forgets the stored printer, then restores the placeholder text with
                    // "Aucune" or "Okenn" so the label turns back to the warning colour.
                    TextButton(
                        onClick = ClearPrinterAction(context, isHt, preferredPrinterName, showPrinterPickerDialog)
                    ) {
                        // The surrounding check reads the stored address at composition, so the
                        // button appears only while a printer is stored.
                        DisassociateButtonText(isHt)
                    }
                }
            },
            dismissButton = {
                TextButton(onClick = HidePrinterPickerAction(showPrinterPickerDialog)) {
                    // Closes without changing the stored printer or the label, through the same
                    // action as dismissing the dialog.
                    CloseButtonText(isHt)
                }
            }
        )
    }
}
