/*
 * Draws the official results screen from state its caller passes in: a header with back and
 * refresh buttons, then either a loading spinner, a scrolling list of result rows or an
 * empty-state message. ResultsScreen keeps no state of its own, so isLoading, isShowingPast and
 * results all come from the caller. The back, refresh and past-results callbacks hand each tap
 * back to the caller, which reloads and recomposes. Each visible string picks one of two fixed
 * texts by language. ResultsDrawResultCard lays out three WinningBall prize balls under a game
 * heading, and each ball is sized by its number's length.
 */
package com.mivefen.vendor.ui.results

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.data.api.DrawResultItem
import com.mivefen.vendor.ui.theme.roeBackground
import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeCard
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeGoldDark
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.AppLanguage

/**
 * Nothing on screen changes on a tap until the caller updates isShowingPast, isLoading or results
 * and recomposes. The defaults start on today's results in Creole. A caller that omits
 * onTogglePastResults gets a toggle whose tap does nothing.
 */
@Composable
fun ResultsScreen(
    results: List<DrawResultItem>,
    isLoading: Boolean,
    isShowingPast: Boolean = false,
    language: AppLanguage = AppLanguage.CREOLE,
    onBackClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onTogglePastResults: () -> Unit = {}
) {
    // True only for AppLanguage.CREOLE, so every other language value gets the French text in each
    // if/else below.
    val isHt = language == AppLanguage.CREOLE

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(roeBackground)
            .padding(14.dp)
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back and refresh buttons share the same 40dp rounded, bordered box. Clip runs
            // before background so the surface fill takes the 12dp corners, and border then draws
            // that same shape on top.
            IconButton(
                onClick = onBackClick,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(roeSurface)
                    .border(1.dp, roeBorder, RoundedCornerShape(12.dp))
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = if (isHt) "Tounen" else "Retour",
                    tint = Color.White
                )
            }

            // The title stays fixed, while the subtitle below tells whether the list holds today's
            // draws or past ones.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = if (isHt) "REZILTA OFISYÈL" else "RÉSULTATS OFFICIELS",
                    color = roeGold,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
                Text(
                    text = if (isShowingPast) {
                        if (isHt) "Ansyen tiraj ak rezilta pase yo" else "Historique des anciens résultats"
                    } else {
                        if (isHt) "Tiraj ofisyèl jodi a" else "Tirages certifiés du jour"
                    },
                    color = roeTextMuted,
                    fontSize = 11.sp
                )
            }

            IconButton(
                onClick = onRefreshClick,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(roeSurface)
                    .border(1.dp, roeBorder, RoundedCornerShape(12.dp))
            ) {
                Icon(
                    Icons.Default.Refresh,
                    contentDescription = if (isHt) "Rechaje" else "Actualiser",
                    tint = roeGold
                )
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        // These three states are exclusive and checked in this order. While isLoading is true the
        // spinner replaces everything, even if results still holds an earlier list, and only after
        // loading ends does a non-empty list or the empty state show.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = roeGold, strokeWidth = 2.dp)
            }
        } else if (results.isNotEmpty()) {
            // Fills the height left under the header and spaces rows 10dp apart, including the
            // toggle row at the end.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Adds one row per DrawResultItem in list order, each drawn by ResultsItemContent
                // with the same isHt flag.
                items(results) { result ->
                    ResultsItemContent(item = result, isHt = isHt)
                }
                
                // The past/today toggle comes after the last result, so it is reached only by
                // scrolling to the end of the list.
                item {
                    PastResultsToggleItem(isShowingPast, onTogglePastResults, isHt)
                }
            }
        } else {
            // Shown when loading has ended and results is empty. Its heading and hint depend on
            // whether past or today's results were asked for.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        Icons.Default.EmojiEvents,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = roeGold
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = if (isShowingPast) {
                            if (isHt) "Poko gen okenn ansyen tiraj ki anrejistre" else "Aucun ancien tirage enregistré"
                        } else {
                            if (isHt) "Poko gen okenn tiraj ki pwoklame jodi a" else "Aucun tirage proclamé aujourd'hui"
                        },
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = if (isShowingPast) {
                            if (isHt) "Tout ansyen rezilta yo ap parèt la a kou yo achive." else "Tous les anciens résultats apparaîtront ici dès qu'ils seront archivés."
                        } else {
                            if (isHt) "Kou administrasyon an fin mete rezilta yo, y ap parèt la a touswit." else "Dès que l'administration proclame les numéros gagnants, ils s'affichent ici instantanément."
                        },
                        color = roeTextMuted,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                    
                    Spacer(modifier = Modifier.height(20.dp))
                    
                    // In the empty state this button is the only way to switch views. Its colours
                    // follow isShowingPast: gold fill with a dark-gold border leads to past
                    // results, and the surface fill with the plain border leads back to today's.
                    Button(
                        onClick = onTogglePastResults,
                        modifier = Modifier
                            .fillMaxWidth(0.9f)
                            .height(48.dp),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (isShowingPast) roeSurface else roeGold,
                            contentColor = if (isShowingPast) Color.White else roeBackground
                        ),
                        border = BorderStroke(1.dp, if (isShowingPast) roeBorder else roeGoldDark)
                    ) {
                        // The icon and label always describe the view the tap leads to, not the
                        // current one: Refresh means back to today, and History means opening the
                        // archive.
                        Icon(
                            imageVector = if (isShowingPast) Icons.Default.Refresh else Icons.Default.History,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = if (isShowingPast) {
                                if (isHt) "WÈ REZILTA JODI A" else "VOIR RÉSULTATS DU JOUR"
                            } else {
                                if (isHt) "WÈ ANSYEN REZILTA YO" else "VOIR LES ANCIENS RÉSULTATS"
                            },
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Black
                        )
                    }
                }
            }
        }
    }
}

/**
 * One draw's result inside its list card: game, draw number and period, then the three lots from
 * winningResults ("lot1", "lot2", "lot3"), the first one in gold.
 */
@Composable
fun ResultsDrawResultCard(item: DrawResultItem, isHt: Boolean, drawPeriod: String) {
    // The heading row puts the game name and draw number on the left and the period on the right,
    // with the three lot balls spread evenly below.
    Column(modifier = Modifier.padding(14.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(text = item.gameName, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = if (isHt) "Tiraj #${item.drawNumber}" else "Tirage #${item.drawNumber}",
                    color = roeTextMuted,
                    fontSize = 11.sp
                )
            }
            // drawPeriod is shown exactly as the caller passes it, in gold.
            Text(text = drawPeriod, color = roeGold, fontSize = 12.sp, fontWeight = FontWeight.Black)
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Keys are read in this order, so index gives the prize rank. In Creole the labels
            // read "1e LO", "2e LO", "3e LO"; otherwise they read "1er LOT", "2e LOT", "3e LOT". A
            // null winningResults map, a missing key or a null value each shows "-".
            listOf("lot1", "lot2", "lot3").forEachIndexed { index, key ->
                WinningBall(
                    prizeLabel = if (isHt) "${index + 1}e LO" else if (index == 0) "1er LOT" else "${index + 1}e LOT",
                    number = item.winningResults?.get(key)?.toString() ?: "-",
                    isFirst = index == 0
                )
            }
        }
    }
}

/**
 * Draws one prize number as a labelled ball. isFirst turns the fill gold with a dark-gold border
 * and makes the label gold, which marks the top prize.
 */
@Composable
private fun WinningBall(
    prizeLabel: String, 
    number: String, 
    subLabel: String? = null, 
    isFirst: Boolean = false
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = prizeLabel,
            color = if (isFirst) roeGold else roeTextMuted,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Numbers of three or more characters get a wider pill so they fit. For example, "123"
        // gives a 64dp-wide pill at 16sp, while "07" or the "-" placeholder stays a 52dp circle at
        // 18sp.
        val isWide = number.length >= 3
        // Clip and border make the same shape choice so the fill and the outline match. With 26dp
        // corners on a 52dp height, the ends of the wide pill are fully round.
        Box(
            modifier = Modifier
                .width(if (isWide) 64.dp else 52.dp)
                .height(52.dp)
                .clip(if (isWide) RoundedCornerShape(26.dp) else CircleShape)
                .background(if (isFirst) roeGold else roeCard)
                .border(
                    width = 2.dp,
                    color = if (isFirst) roeGoldDark else roeBorder,
                    shape = if (isWide) RoundedCornerShape(26.dp) else CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // Monospace keeps numbers of equal length the same width from ball to ball.
            Text(
                text = number,
                color = if (isFirst) roeBackground else Color.White,
                fontSize = if (isWide) 16.sp else 18.sp,
                fontWeight = FontWeight.Black,
                fontFamily = FontFamily.Monospace
            )
        }
        // Always reserve space for the sub-label so that sibling balls remain vertically aligned
        if (subLabel != null) {
            // A given sub-label appears in small gold monospace under the ball.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = subLabel,
                color = roeGold,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )
        } else {
            // Uses the same 2dp gap as the branch above, then a transparent "-" at the same 9sp,
            // so it takes up the height a real sub-label would.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                "-", 
                color = Color.Transparent, // Keep space but invisible
                fontSize = 9.sp
            )
        }
    }
}
