package com.mivefen.vendor.ui.results

// Default content type for lazy list items: none.
val DefaultItemContentType: (Any?) -> Any? = { null }
