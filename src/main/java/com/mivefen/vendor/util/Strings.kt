/*
 * Turns a fixed text key into a label in Haitian Creole or French for the vendor terminal screens.
 * All the work happens in one lookup: the requested language is reduced to a single Creole-or-not
 * flag, and a `when` over the key picks the matching pair of literals. Nothing is cached or
 * mutated, so calls can come in any order and from any thread. The language defaults to CREOLE
 * here, the same default as `LocalAppLanguage`. So a call that omits `lang` shows the same text as
 * a screen with no language provider above it.
 */
package com.mivefen.vendor.util

/**
 * Stateless singleton holding only the lookup function. The table lives inside the `when`
 * expression, not in resources or a map. Adding or renaming a label therefore means editing a
 * branch here, and the key string every caller passes must match it exactly, including case.
 */
object Strings {
    /**
     * Returns the label for `key` in the given language, or `key` itself when no branch matches. A
     * misspelled or unknown key then appears on screen as the raw key instead of throwing. For
     * example, `t("cancel")` gives "Anile", `t("cancel", lang)` with any non-Creole `lang` gives
     * "Annuler", and `t("foo")` gives "foo".
     */
    fun t(key: String, lang: AppLanguage = AppLanguage.CREOLE): String {
        // Only CREOLE selects the first literal of each pair. Every other `AppLanguage` value
        // falls to the second, French literal. A third language therefore cannot get its own text
        // without changing this flag and every branch below.
        val isCreole = lang == AppLanguage.CREOLE
        // Branches are matched top to bottom on exact string equality, and the first match wins. A
        // key listed twice would only ever reach its first text. A few keys, such as "total" and
        // "generate_pairs_sub", return one literal whatever the language. Some distinct keys share
        // the same text, for example "modify_or_replay" and "modify_ticket", or the Creole texts
        // of "lock" and "close". Each key can therefore be reworded separately without touching
        // the others.
        return when (key) {
            "app_title" -> if (isCreole) "ROE BÒLÈT" else "ROE BOLET"
            "official_terminal" -> if (isCreole) "TÈMINAL VANT OFISYÈL" else "TERMINAL DE VENTE OFFICIEL"
            "login" -> if (isCreole) "KONEKTE" else "CONNEXION"
            "vendor_id" -> if (isCreole) "KÒD VANDÈ" else "ID VENDEUR"
            "enter_pin" -> if (isCreole) "ANTRE KÒD PIN" else "ENTREZ LE CODE PIN"
            "server_url" -> if (isCreole) "Adrès Sèvè Cloud" else "URL du Serveur Cloud"
            "verify_ticket" -> if (isCreole) "PEYE FICH" else "PAYER TICKET"
            "search_ticket" -> if (isCreole) "Chèche nimewo fich..." else "Rechercher un ticket..."
            "cancel" -> if (isCreole) "Anile" else "Annuler"
            "total" -> "Total"
            "confirm" -> if (isCreole) "Konfime" else "Confirmer"
            "back" -> if (isCreole) "Tounen" else "Retour"
            "save" -> if (isCreole) "Anrejistre" else "Enregistrer"
            "loading" -> if (isCreole) "Ap chaje..." else "Chargement en cours..."
            "ticket_not_found" -> if (isCreole) "Fich sa a pa jwenn sou sèvè a" else "Ticket introuvable sur le serveur"
            "verify_numbers_amounts" -> if (isCreole) "Verifye nimewo ak montan yo avan ou valide" else "Vérifiez les numéros et montants avant de confirmer"
            "confirm_and_print" -> if (isCreole) "KONFIME & ENPRIME" else "CONFIRMER & IMPRIMER"
            "issue_ticket" -> if (isCreole) "Fè yon fich bòlèt" else "Émettre un ticket de bolet"
            "search_ticket_code_title" -> if (isCreole) "CHÈCHE YON FICH" else "RECHERCHER UN TICKET"
            "search_by_code" -> if (isCreole) "Chèche pa kòd fich" else "Rechercher par code ticket"
            "search_ticket_code_sub" -> if (isCreole) "Antre kòd fich la pou w ka modifye li oswa re-enprime li" else "Entrez le code pour modifier ou réimprimer"
            "search_server" -> if (isCreole) "Chèche sou sèvè" else "Rechercher sur le serveur"
            "choose_draw" -> if (isCreole) "Chwazi Tiraj" else "Choisir un tirage"
            "sales_by_draw" -> if (isCreole) "VANT PA TIRAJ" else "VENTES PAR TIRAGE"
            "number" -> if (isCreole) "Nimewo" else "Numéro"
            "amount" -> if (isCreole) "Montan" else "Montant"
            "amount_for_all" -> if (isCreole) "Montan pou tout" else "Montant pour tous"
            "apply_all" -> if (isCreole) "Aplike pou tout" else "Appliquer à tous"
            "add_more_lines" -> if (isCreole) "+ Ajoute plis liy" else "+ Ajouter plus de lignes"
            "lock" -> if (isCreole) "Fèmen" else "Verrouiller"
            "total_bets" -> if (isCreole) "Total Miz" else "Total des Mises"
            "preview_ticket" -> if (isCreole) "Wè Fich" else "Aperçu Fiche"
            "modify_or_replay" -> if (isCreole) "MODIFYE" else "MODIFIER"
            "new_sale" -> if (isCreole) "NOUVO VANT" else "NOUVELLE VENTE"
            "results" -> if (isCreole) "REZILTA" else "RÉSULTATS"
            "invalid_number_title" -> if (isCreole) "Nimewo Envalid" else "Numéros invalides"
            "duplicate_warning_title" -> if (isCreole) "Nimewo ki repete" else "Numéros en double"
            "missing_amount_title" -> if (isCreole) "Atansyon : Montan Manke" else "Attention : Montants manquants"
            "missing_amount_desc" -> if (isCreole) "Gen kèk nimewo ki pa gen montan. Chwazi sa ou vle fè :" else "Certains numéros saisis n'ont pas de montant :"
            "auto_apply_default" -> if (isCreole) "Toujou aplike montan pa defo sou nimewo san montan" else "Toujours appliquer le montant par défaut"
            "apply_default_amount" -> if (isCreole) "Aplike montan pa defo" else "Appliquer le montant par défaut"
            "correct_manually" -> if (isCreole) "Koreksyon manyèl" else "Corriger manuellement"
            "total_sold_amount" -> if (isCreole) "Total Vant" else "Montant total vendu"
            "smart_review_title" -> if (isCreole) "VERIFIKASYON FICH LA" else "VÉRIFICATION DU BORDEREAU"
            "numbers_verified" -> if (isCreole) "Tout nimewo yo kòrèk e yo valide" else "Tous les numéros sont valides"
            "ticket_preview_title" -> if (isCreole) "APÈSI FICH VANT" else "APERÇU DE LA FICHE DE VENTE"
            "print_ticket" -> if (isCreole) "ENPRIME FICH" else "IMPRIMER LE TICKET"
            "ticket_success" -> if (isCreole) "Fich la soti avèk siksè !" else "Ticket émis avec succès !"
            "ticket_number" -> if (isCreole) "Nimewo Fich" else "Numéro Ticket"
            "modify_ticket" -> if (isCreole) "MODIFYE" else "MODIFIER"
            "multi_draws_select" -> if (isCreole) "Chwazi Tiraj (Ou ka chwazi plizyè)" else "Choisir les tirages (Multi-sélection)"
            "selected_draws_count" -> if (isCreole) "tiraj chwazi" else "tirage(s) sélectionné(s)"
            "apply_current_tab" -> if (isCreole) "Onglè sa a sèlman" else "Cet onglet uniquement"
            "apply_all_tabs" -> if (isCreole) "Tout onglè yo" else "Tous les onglets"
            "settings" -> if (isCreole) "PARAMÈT" else "PARAMÈTRES"
            "test_printer" -> if (isCreole) "TESTE ENPRIMANT" else "TESTER L'IMPRIMANTE THERMIQUE"
            "cancel_sale" -> if (isCreole) "Anile Fich" else "Annuler la Vente"
            "confirm_cancel_title" -> if (isCreole) "Konfime Anilasyon" else "Confirmer l'annulation"
            "confirm_cancel_msg" -> if (isCreole) "Èske ou vle anile fich sa a vre ? Lajan an ap tounen nan sòld ou." else "Êtes-vous sûr de vouloir annuler ce ticket ? Le montant sera recrédité."
            "cancel_success" -> if (isCreole) "Fich la anile avèk siksè !" else "Ticket annulé avec succès !"
            "reprint_ticket" -> if (isCreole) "RE-ENPRIME" else "RÉIMPRIMER"
            "reprint_success" -> if (isCreole) "Fich la voye nan enprimant lan avèk siksè !" else "Ticket réimprimé avec succès !"
            "ticket_loaded_for_modification" -> if (isCreole) "Fich la chaje ! Ou ka modifye nimewo yo kounye a." else "Ticket chargé ! Vous pouvez modifier les numéros."
            "balance" -> if (isCreole) "KONT MWEN" else "MON COMPTE"
            "total_sales" -> if (isCreole) "TOTAL VANT" else "VENTES DU JOUR"
            "draw" -> if (isCreole) "Tiraj" else "Tirage"
            "online" -> if (isCreole) "An liy" else "En ligne"
            "offline" -> if (isCreole) "Òf liy" else "Hors ligne"
            "sync" -> if (isCreole) "SENKWO" else "SYNCHRO"
            "pending" -> if (isCreole) "an pant" else "en attente"
            "global_summary" -> if (isCreole) "REZIME JENERAL" else "RÉSUMÉ GLOBAL"
            "today" -> if (isCreole) "Jodi a" else "Aujourd'hui"
            "this_week" -> if (isCreole) "Semèn sa a" else "Cette Semaine"
            "this_month" -> if (isCreole) "Mwa sa a" else "Ce Mois"
            "net_sales" -> if (isCreole) "Vant Nèt" else "Vente Nette"
            "prizes_paid" -> if (isCreole) "Gany peye" else "Gains payés"
            "commission" -> if (isCreole) "KOMISYON" else "COMMISSION"
            "tickets_sold" -> if (isCreole) "Fich ki vann" else "Tickets vendus"
            "winning_tickets" -> if (isCreole) "Fich ki ganyen" else "Tickets gagnants"
            "language" -> if (isCreole) "Lang Aplikasyon" else "Langue de l'application"
            "default_amount_config" -> if (isCreole) "Montan pa defo" else "Montant par défaut"
            "app_version" -> if (isCreole) "Vèsyon Lojisyèl" else "Version Logiciel"
            "device_uuid" -> if (isCreole) "Nimewo Aparèy (UUID)" else "Identifiant UUID Matériel"
            "logout" -> if (isCreole) "Dekonekte" else "Déconnexion"
            "pre_validation_preview" -> if (isCreole) "APÈSI AVAN ENPRESYON" else "APERÇU AVANT IMPRESSION"
            "ticket_code_placeholder" -> if (isCreole) "Kòd fich la (egz: TCK-12345)..." else "Code du ticket (ex: TCK-12345)..."
            "generate_pairs" -> if (isCreole) "Jenere 10 Pè yo" else "Générer les 10 paires"
            "generate_pairs_sub" -> "00, 11, 22, 33, 44, 55, 66, 77, 88, 99"
            "clear_all" -> if (isCreole) "Efase tout" else "Tout effacer"
            "close" -> if (isCreole) "Fèmen" else "Fermer"
            "sales_reports" -> if (isCreole) "RAPÒ VANT" else "RAPPORTS DES VENTES"
            "history" -> if (isCreole) "ISTORIK" else "HISTORIQUE"
            "tickets_history" -> if (isCreole) "ISTORIK FICH YO" else "HISTORIQUE DES TICKETS"
            "tickets" -> if (isCreole) "FICH YO" else "TICKETS"
            "replay_ticket" -> if (isCreole) "Rejwe / Modifye" else "Rejouer / Modifier"
            else -> key
        }
    }
}
