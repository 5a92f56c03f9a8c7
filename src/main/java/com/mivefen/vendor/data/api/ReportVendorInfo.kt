package com.mivefen.vendor.data.api

/**
 * The vendor a sales report covers.
 */
class ReportVendorInfo
