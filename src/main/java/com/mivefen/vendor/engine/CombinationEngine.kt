package com.mivefen.vendor.engine

import com.mivefen.vendor.data.api.BetGrid
import com.mivefen.vendor.data.api.OpenDrawItem

/**
 * 🎲 CombinationEngine — Moteur de génération combinatoire des fiches
 *
 * Génère les combinaisons Loto4 (paires entre boules) et Mariage (paires X entre boules).
 * Support UNIT_BET, DISTRIBUTED_BUDGET, SOURCE_BASED.
 */
object CombinationEngine {

    // ════════════════════════════════════════════════════════════
    //  1. generateLoto4 — Paires uniques entre numéros sources
    // ════════════════════════════════════════════════════════════

    /**
     * Génère toutes les combinaisons Loto4 à partir d'une liste de numéros sources.
     * Pour 2 boules : 2 combos (AB, BA).
     * On normalise les numéros sources avant génération (zéro à gauche ajouté).
     * Les paires Loto4 sont bidirectionnelles (AB ≠ BA), et on évite :
     *  - les paires vides
     *  - les doublons
     *  - les auto-paires (A-A)
     */
    fun generateLoto4(
        sources: List<String>,
        option: String = "TOUT"
    ): List<GeneratedCombination> {
        // 1. Nettoyage et normalisation basique
        val cleaned = extractCleanSources(sources)

        if (cleaned.size < 2) return emptyList()

        val combos = mutableListOf<GeneratedCombination>()
        val seen = mutableSetOf<String>()

        // Pairs are ordered, so n distinct sources give n(n−1) combos. For example, ["12", "34"]
        // gives "1234" and "3412".
        for (i in cleaned.indices) {
            for (j in cleaned.indices) {
                if (i == j) continue
                val left = cleaned[i]
                val right = cleaned[j]
                val key = left + right

                if (key in seen) continue
                seen.add(key)

                combos.add(
                    GeneratedCombination(
                        number = key,
                        gameType = EngineGameType.LOTO4,
                        sourceNumbers = listOf(left, right),
                        lot = option,
                        isValid = true
                    )
                )
            }
        }

        return combos
    }

    // ════════════════════════════════════════════════════════════
    //  2. generateMariage — Paires X entre numéros sources
    // ════════════════════════════════════════════════════════════

    /**
     * Génère toutes les combinaisons Mariage à partir d'une liste de numéros sources.
     * Pour 2 boules : 1 combo (AXB).
     * On respecte l'ordre et on évite les paires identiques en ordre.
     * Les paires doublons (AXA) sont évitées.
     */
    fun generateMariage(
        sources: List<String>,
        separator: String = "X",
        option: String = "TOUT"
    ): List<GeneratedCombination> {
        val cleaned = extractCleanSources(sources)

        if (cleaned.size < 2) return emptyList()

        val combos = mutableListOf<GeneratedCombination>()
        val seen = mutableSetOf<String>()

        for (i in cleaned.indices) {
            // Because j starts above i, each unordered pair is produced once, so 3 sources give 3
            // combos. The number keeps the order in which the sources were given.
            for (j in i + 1 until cleaned.size) {
                val left = cleaned[i]
                val right = cleaned[j]

                // Sort order to ignore direction
                val orderedKey = if (left <= right) "${left}_$right" else "${right}_$left"
                if (orderedKey in seen) continue
                seen.add(orderedKey)

                val number = left + separator + right

                combos.add(
                    GeneratedCombination(
                        number = number,
                        gameType = EngineGameType.MARIAGE,
                        sourceNumbers = listOf(left, right),
                        lot = option,
                        isValid = true
                    )
                )
            }
        }

        return combos
    }

    // ════════════════════════════════════════════════════════════
    //  3. generateLoto3 — Préfixe + numéros sources
    // ════════════════════════════════════════════════════════════

    /**
     * Génère les combinaisons Loto3.
     * Format : Préfixe(s) + numéro source.
     * Ex: préfixes [1, 2] + sources [12, 34] → 112, 134, 212, 234.
     * Si aucun préfixe valide n'est fourni, on utilise le préfixe par défaut "1".
     */
    fun generateLoto3(
        sources: List<String>,
        prefixes: List<String> = listOf("1")
    ): List<GeneratedCombination> {
        val cleaned = extractCleanSources(sources)

        if (cleaned.isEmpty()) return emptyList()

        // Préfixe par défaut si aucun n'est fourni
        val finalPrefixes = prefixes.map { it.trim() }.filter { it.isNotEmpty() && it.all { c -> c.isDigit() } }
        // Blank or non-digit prefixes are dropped. If none remain, "1" is used.
        val usedPrefixes = if (finalPrefixes.isEmpty()) listOf("1") else finalPrefixes

        val combos = mutableListOf<GeneratedCombination>()
        val seen = mutableSetOf<String>()

        for (prefix in usedPrefixes) {
            for (num in cleaned) {
                val fullNumber = prefix + num
                if (fullNumber !in seen) {
                    seen.add(fullNumber)
                    combos.add(
                        GeneratedCombination(
                            number = fullNumber,
                            gameType = EngineGameType.LOTO3,
                            sourceNumbers = listOf(num),
                            isValid = true
                        )
                    )
                }
            }
        }

        return combos
    }

    // ════════════════════════════════════════════════════════════
    //  4. generateLoto5 — Préfixe + paires dérivées des Loto4
    // ════════════════════════════════════════════════════════════

    /**
     * Génère les combinaisons Loto5.
     * Format : Préfixe(s) + combinaison Loto4.
     * Ex: préfixe [1] + sources [13, 24] → 11324, 12413.
     * Si aucun préfixe valide n'est fourni, on utilise le préfixe par défaut "1".
     */
    fun generateLoto5(
        sources: List<String>,
        prefixes: List<String> = listOf("1")
    ): List<GeneratedCombination> {
        // Loto5 builds on the Loto4 pairs, so the count is the number of prefixes × n(n−1).
        val loto4Combos = generateLoto4(sources)

        if (loto4Combos.isEmpty()) return emptyList()

        // Préfixe par défaut si aucun n'est fourni
        val finalPrefixes = prefixes.map { it.trim() }.filter { it.isNotEmpty() && it.all { c -> c.isDigit() } }
        val usedPrefixes = if (finalPrefixes.isEmpty()) listOf("1") else finalPrefixes

        val combos = mutableListOf<GeneratedCombination>()
        val seen = mutableSetOf<String>()

        for (prefix in usedPrefixes) {
            for (loto4 in loto4Combos) {
                val fullNumber = prefix + loto4.number
                if (fullNumber !in seen) {
                    seen.add(fullNumber)
                    combos.add(
                        GeneratedCombination(
                            number = fullNumber,
                            gameType = EngineGameType.LOTO5,
                            sourceNumbers = loto4.sourceNumbers,
                            isValid = true
                        )
                    )
                }
            }
        }

        return combos
    }

    // ════════════════════════════════════════════════════════════
    //  5. generateAllFromBolet — Génère toutes les formes
    // ════════════════════════════════════════════════════════════

    /**
     * Génère toutes les combinaisons Loto4 + Mariage + Loto3 + Loto5 à partir d'un bolet.
     * @param targetGames Types de jeux à générer
     * @return Liste unifiée de combinaisons
     */
    fun generateAllFromBolet(
        sources: List<String>,
        targetGames: Set<EngineGameType> = setOf(EngineGameType.LOTO4, EngineGameType.MARIAGE),
        config: EngineConfig = EngineConfig()
    ): List<GeneratedCombination> {
        // Results are appended in the order LOTO4, MARIAGE, LOTO3, LOTO5 and are not deduplicated
        // across game types. Each configured prefix is passed as a single-item list, so a blank or
        // non-digit prefix falls back to "1".
        val results = mutableListOf<GeneratedCombination>()

        if (EngineGameType.LOTO4 in targetGames) {
            results.addAll(
                generateLoto4(
                    sources = sources
                )
            )
        }
        if (EngineGameType.MARIAGE in targetGames) {
            results.addAll(
                generateMariage(
                    sources = sources,
                    separator = config.mariageSeparator
                )
            )
        }
        if (EngineGameType.LOTO3 in targetGames) {
            results.addAll(
                generateLoto3(
                    sources = sources,
                    prefixes = listOf(config.defaultPrefixLoto3)
                )
            )
        }
        if (EngineGameType.LOTO5 in targetGames) {
            results.addAll(
                generateLoto5(
                    sources = sources,
                    prefixes = listOf(config.defaultPrefixLoto5)
                )
            )
        }

        return results
    }

    // ════════════════════════════════════════════════════════════
    //  6. calculateBetAmounts — Distribution des mises
    // ════════════════════════════════════════════════════════════

    /**
     * Calcule les mises pour chaque combinaison selon le mode choisi.
     *
     * @param combinations Liste des combos générés
     * @param mode Mode de calcul (UNIT, DISTRIBUTED, SOURCE_BASED)
     * @param budgetOrUnitAmount Montant total (DISTRIBUTED) ou montant unitaire (UNIT)
     * @param sourceBets Map numéro source → montant (SOURCE_BASED)
     * @param sourceRule Règle de calcul pour SOURCE_BASED
     */
    fun calculateBetAmounts(
        combinations: List<GeneratedCombination>,
        mode: BetCalculationMode,
        budgetOrUnitAmount: Double,
        sourceBets: Map<String, Double> = emptyMap(),
        sourceRule: SourceBetRule = SourceBetRule.MINIMUM
    ): List<GeneratedCombination> {
        if (combinations.isEmpty()) return emptyList()

        return when (mode) {
            BetCalculationMode.UNIT_BET -> {
                // A negative unit amount becomes 0. Manually edited combos keep their own amount
                // in every mode.
                val unit = budgetOrUnitAmount.coerceAtLeast(0.0)
                combinations.map { combo ->
                    if (combo.isManuallyEdited) combo
                    else combo.copy(betAmount = unit)
                }
            }

            BetCalculationMode.DISTRIBUTED_BUDGET -> {
                // The Double is converted through BigDecimal and rounded HALF_UP to whole cents. A
                // negative budget counts as 0.
                val totalBudgetCents = budgetOrUnitAmount.coerceAtLeast(0.0).toBigDecimal().multiply(java.math.BigDecimal.valueOf(100)).setScale(0, java.math.RoundingMode.HALF_UP).toLong()
                val autoCombos = combinations.filter { !it.isManuallyEdited }
                val manualCombos = combinations.filter { it.isManuallyEdited }

                val manualSumCents = manualCombos.sumOf { it.betAmount.toBigDecimal().multiply(java.math.BigDecimal.valueOf(100)).setScale(0, java.math.RoundingMode.HALF_UP).toLong() }
                // Manual amounts are taken out of the budget first. If they exceed it, every
                // automatic combo gets 0.
                val remainingBudgetCents = (totalBudgetCents - manualSumCents).coerceAtLeast(0L)

                // When every combo is manual, the list is returned unchanged and the budget is
                // ignored.
                if (autoCombos.isEmpty()) return combinations

                // The work is done in whole cents so the shares add up exactly to the remaining
                // budget. For example, 10.00 over 3 automatic combos is 1000 cents, giving a base
                // of 333 and a remainder of 1, so the amounts are 3.34, 3.33, 3.33.
                val base = remainingBudgetCents / autoCombos.size
                val remainder = (remainingBudgetCents % autoCombos.size).toInt()

                var autoIndex = 0
                combinations.map { combo ->
                    if (combo.isManuallyEdited) combo
                    else {
                        // The leftover cents go one each to the first automatic combos in list
                        // order.
                        val extra = if (autoIndex < remainder) 1 else 0
                        autoIndex++
                        combo.copy(betAmount = (base + extra).toBigDecimal().divide(java.math.BigDecimal.valueOf(100), 2, java.math.RoundingMode.HALF_UP).toDouble())
                    }
                }
            }

            BetCalculationMode.SOURCE_BASED -> {
                combinations.map { combo ->
                    if (combo.isManuallyEdited) combo
                    else {
                        // A source missing from sourceBets falls back to budgetOrUnitAmount.
                        val bets = combo.sourceNumbers.map { sourceBets[it] ?: budgetOrUnitAmount }
                        val finalAmount = when {
                            bets.isEmpty() -> budgetOrUnitAmount
                            else -> when (sourceRule) {
                                SourceBetRule.MINIMUM -> bets.minOrNull() ?: budgetOrUnitAmount
                                // The average is rounded HALF_UP to 2 decimals. For example, 10
                                // and 15 give 12.5.
                                SourceBetRule.AVERAGE -> (bets.sum() / bets.size).toBigDecimal().setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
                                SourceBetRule.BASE_FIRST -> bets.firstOrNull() ?: budgetOrUnitAmount
                            }
                        }
                        // A negative per-source amount is clamped to 0.
                        combo.copy(betAmount = finalAmount.coerceAtLeast(0.0))
                    }
                }
            }
        }
    }

    // ════════════════════════════════════════════════════════════
    //  7. calculateTicketTotal
    // ════════════════════════════════════════════════════════════

    /**
     * Calcule les totaux financiers pour une liste de grilles.
     * Multiplie le total par le nombre de tirages.
     */
    fun calculateTicketTotal(
        grids: List<BetGrid>,
        drawCount: Int = 1
    ): TicketTotalResult {
        var borlette = java.math.BigDecimal.ZERO
        var loto3 = java.math.BigDecimal.ZERO
        var loto4 = java.math.BigDecimal.ZERO
        var loto5 = java.math.BigDecimal.ZERO
        var mariage = java.math.BigDecimal.ZERO
        var totalBets = 0

        for (grid in grids) {
            // Gratis grids add 0 to the amounts but still count in totalBets.
            val betBD = java.math.BigDecimal.valueOf(if (grid.isGratis == true) 0.0 else grid.betAmount)
            totalBets++

            when (grid.gameType?.uppercase() ?: "BORLETTE") {
                "BORLETTE", "BOLET" -> borlette = borlette.add(betBD)
                "LOTO3" -> loto3 = loto3.add(betBD)
                "LOTO4" -> loto4 = loto4.add(betBD)
                "LOTO5" -> loto5 = loto5.add(betBD)
                "MARYAJ", "MARIAGE" -> mariage = mariage.add(betBD)
                else -> borlette = borlette.add(betBD)
            }
        }

        val subTotal = borlette.add(loto3).add(loto4).add(loto5).add(mariage)
        // A draw count of zero or less is treated as 1. For example, a subtotal of 25.50 over 3
        // draws gives 76.50. Rounding to 2 decimals happens only when building the result.
        val safeDrawCount = drawCount.coerceAtLeast(1)
        val grandTotal = subTotal.multiply(java.math.BigDecimal.valueOf(safeDrawCount.toLong()))

        return TicketTotalResult(
            totalBorlette = borlette.setScale(2, java.math.RoundingMode.HALF_UP).toDouble(),
            totalLoto3 = loto3.setScale(2, java.math.RoundingMode.HALF_UP).toDouble(),
            totalLoto4 = loto4.setScale(2, java.math.RoundingMode.HALF_UP).toDouble(),
            totalLoto5 = loto5.setScale(2, java.math.RoundingMode.HALF_UP).toDouble(),
            totalMariage = mariage.setScale(2, java.math.RoundingMode.HALF_UP).toDouble(),
            subTotal = subTotal.setScale(2, java.math.RoundingMode.HALF_UP).toDouble(),
            selectedDrawCount = safeDrawCount,
            grandTotal = grandTotal.setScale(2, java.math.RoundingMode.HALF_UP).toDouble(),
            totalBetsCount = totalBets
        )
    }

    // ════════════════════════════════════════════════════════════
    //  8. validateTicket — Validation de la fiche
    // ════════════════════════════════════════════════════════════

    /**
     * Valide la fiche avec tous les contrôles.
     *
     * @param grids Liste des grilles/lignes à valider
     * @param selectedDraws Liste des tirages sélectionnés (ouverts/fermés)
     * @param minBetAmount Montant minimum par pari (gourdes)
     * @param maxBetAmount Montant maximum par pari (gourdes)
     * @param maxTicketAmount Montant total maximum autorisé pour le ticket (gourdes)
     */
    fun validateTicket(
        grids: List<BetGrid>,
        selectedDraws: List<OpenDrawItem>,
        minBetAmount: Double = 1.0,
        maxBetAmount: Double = 5000.0,
        maxTicketAmount: Double = 50_000.0
    ): ValidationResult {
        val errors = mutableListOf<String>()
        val duplicates = mutableListOf<String>()

        // 1. Au moins un tirage sélectionné
        if (selectedDraws.isEmpty()) {
            errors.add("Ou dwe chwazi omwen yon tiraj pou valide fich la.")
        }

        // 2. Au moins une grille saisie
        if (grids.isEmpty()) {
            errors.add("Fich la vid. Saisie omwen yon nimewo anvan ou valide.")
        }

        // 3. Chaque tirage doit être OPEN
        for (draw in selectedDraws) {
            // Only the exact status "OPEN" is accepted.
            if (draw.status != "OPEN") {
                errors.add("Tiraj ${draw.game.name} #${draw.drawNumber} pa ouvè pou lavant.")
            }
        }

        // 4. Détection des doublons dans le ticket
        val seenKeys = mutableSetOf<String>()
        for (grid in grids) {
            val numKey = grid.numbers.joinToString("-")
            val typeKey = grid.gameType ?: "BORLETTE"
            // The key is the game type as given plus the numbers in their listed order. So "12-34"
            // and "34-12" are distinct, and so are different type spellings.
            val compositeKey = "${typeKey}_$numKey"

            if (compositeKey in seenKeys) {
                // Duplicates are reported separately and do not make isValid false. Only entries
                // in errors do that.
                duplicates.add("Nimewo $numKey repete nan menm jwèt la ($typeKey).")
            } else {
                seenKeys.add(compositeKey)
            }

            // Ignore montant checks for GRATIS combinations since amount is intentionally 0.0
            if (grid.isGratis != true) {
                // 5. Montant minimum
                if (grid.betAmount < minBetAmount) {
                    errors.add("Miz minimòm lan se $minBetAmount G pou nimewo $numKey.")
                }

                // 6. Montant maximum
                if (grid.betAmount > maxBetAmount) {
                    errors.add("Miz maksimòm lan se $maxBetAmount G depase pou nimewo $numKey.")
                }
            }
        }

        // 7. Plafond du ticket
        val totals = calculateTicketTotal(grids, selectedDraws.size)
        if (totals.grandTotal > maxTicketAmount) {
            errors.add("Total fich la (${totals.grandTotal} G) depase plafon otorize a ($maxTicketAmount G).")
        }

        return ValidationResult(
            isValid = errors.isEmpty(),
            errors = errors,
            duplicates = duplicates
        )
    }

    // ════════════════════════════════════════════════════════════
    //  9. normalizeSourceNumber — Ajout zéro à gauche
    // ════════════════════════════════════════════════════════════

    /**
     * Normalise un numéro source : ajoute un zéro à gauche si 1 seul chiffre.
     * "1" → "01", "7" → "07", "23" → "23".
     */
    fun normalizeSourceNumber(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return ""
        // A single non-digit character is returned as it is and is then rejected by
        // extractCleanSources.
        return if (trimmed.length == 1 && trimmed[0].isDigit()) "0$trimmed" else trimmed
    }

    /**
     * Extrait les numéros sources valides (chiffres uniquement, longueur <= 2).
     * Déduplique et normalise.
     */
    fun extractCleanSources(rawSources: List<String>): List<String> {
        return rawSources
            .map { normalizeSourceNumber(it) }
            .filter { it.isNotEmpty() && it.all { c -> c.isDigit() } && it.length <= 2 }
            .distinct()
    }

    // ════════════════════════════════════════════════════════════
    //  10. extractAllPlayedBalls — Boules jouées (exclut GRATIS)
    // ════════════════════════════════════════════════════════════

    fun extractAllPlayedBalls(grids: List<BetGrid>): Set<String> {
        val playedBalls = mutableSetOf<String>()
        for (grid in grids) {
            if (grid.isGratis != true) {
                for (numStr in grid.numbers) {
                    // Non-digits are stripped first, so a mariage number such as "12X34" is read
                    // as "1234" and gives "12" and "34". Lengths of 0 or above 5 add no ball.
                    val cleaned = numStr.trim().filter { it.isDigit() }
                    when (cleaned.length) {
                        1 -> playedBalls.add("0$cleaned")
                        2 -> playedBalls.add(cleaned)
                        3 -> {
                            // A three-digit number adds both its last two and its first two
                            // digits. For example, "123" gives "23" and "12".
                            playedBalls.add(cleaned.takeLast(2))
                            playedBalls.add(cleaned.take(2))
                        }
                        4 -> {
                            playedBalls.add(cleaned.substring(0, 2))
                            playedBalls.add(cleaned.substring(2, 4))
                        }
                        5 -> {
                            // A five-digit number is a prefix digit followed by a Loto4 number, so
                            // the first digit is skipped. For example, "11324" gives "13" and
                            // "24".
                            playedBalls.add(cleaned.substring(1, 3))   // 2nd - 3rd
                            playedBalls.add(cleaned.substring(3, 5))   // 4th - 5th
                        }
                    }
                }
            }
        }
        return playedBalls
    }

    // ════════════════════════════════════════════════════════════
    //  11. generateFiveFreeMarriages — Génération des 5 mariages gratis
    // ════════════════════════════════════════════════════════════

    fun generateFiveFreeMarriages(
        paidGrids: List<BetGrid>,
        preferredSeed: Long? = null
    ): List<BetGrid> {
        val playedBalls = extractAllPlayedBalls(paidGrids)
        // This covers every ball from "00" to "99" that was not played on a paid grid.
        val availableBalls = (0..99).map { String.format(java.util.Locale.US, "%02d", it) }
            .filter { it !in playedBalls }
            .toMutableList()

        // We need at least 10 available balls to form 5 pairs!
        if (availableBalls.size < 10) return emptyList()

        // Deterministic seeding
        val filteredGrids = paidGrids.filter { it.isGratis != true }
        val combinationsKey = filteredGrids.map { "${it.gameType}_${it.numbers.joinToString("-")}" }
            .sorted()
            .joinToString(";")
        // The seed comes from the paid grids' type and numbers, sorted, so the same paid grids in
        // any order give the same five free marriages. The hash is masked to its unsigned 32-bit
        // value, and preferredSeed, when given, replaces it.
        val seedLong = preferredSeed ?: combinationsKey.hashCode().toLong().let { it and 0xFFFFFFFFL }
        val random = java.util.Random(seedLong)

        // Randomly select 10 unique balls
        val selectedTen = mutableListOf<String>()
        // Each pick removes the ball from availableBalls, so the ten balls are distinct. The size
        // check above guarantees ten picks never empty the list.
        repeat(10) {
            val idx = random.nextInt(availableBalls.size)
            val ball = availableBalls.removeAt(idx)
            selectedTen.add(ball)
        }

        // Pair them up
        val freeGrids = mutableListOf<BetGrid>()
        for (i in 0 until 5) {
            val firstBall = selectedTen[i * 2]
            val secondBall = selectedTen[i * 2 + 1]

            // All balls are zero-padded two-digit strings, so string order matches numeric order.
            // For example, "45" and "07" become ["07", "45"].
            val pair = if (firstBall <= secondBall) {
                listOf(firstBall, secondBall)
            } else {
                listOf(secondBall, firstBall)
            }

            freeGrids.add(
                BetGrid(
                    numbers = pair,
                    betAmount = 0.0,
                    drawSelectionMode = 1,
                    lotteryCode = "GRATIS",
                    gameType = "MARIAGE",
                    isGratis = true
                )
            )
        }

        return freeGrids
    }
}
