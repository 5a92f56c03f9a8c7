package com.mivefen.vendor.util

import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient déclenchant l'impression native Android une fois le chargement du HTML terminé.
 * Format papier ISO A7, marges nulles.
 */
class PrintPageFinishedClient(
    private val webView: WebView,
    private val jobName: String,
    private val printManager: PrintManager
) : WebViewClient() {
    /**
     * This runs after every finished load, so each page load in this WebView starts a separate
     * print job.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        // The adapter renders the content already loaded, which is why printing waits for this
        // callback.
        val printAdapter = webView.createPrintDocumentAdapter(jobName)
        val printAttributes = android.print.PrintAttributes.Builder()
            .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A7)
            .setMinMargins(android.print.PrintAttributes.Margins.NO_MARGINS)
            .build()
        printManager.print(jobName, printAdapter, printAttributes)
    }
}
