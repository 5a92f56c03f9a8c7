package com.mivefen.vendor.data.api

/**
 * One vendor's line in a sales report's byVendor list.
 */
class VendorSalesReportItem
