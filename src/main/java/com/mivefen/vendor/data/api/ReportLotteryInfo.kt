package com.mivefen.vendor.data.api

/**
 * The lottery named at the head of a sales report.
 */
class ReportLotteryInfo
