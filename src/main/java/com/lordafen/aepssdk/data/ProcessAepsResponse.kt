package com.lordafen.aepssdk.data

/**
 * Result of an AEPS transaction as the calling app hands it to the mini statement screen.
 */
data class ProcessAepsResponse(
    val data: MiniStatementData,
    val printurl: String,
    val pdfurl: String
)

data class MiniStatementData(
    val bankAccountBalance: String,
    val miniStatement: List<MiniStatementEntry>
)

data class MiniStatementEntry(
    val date: String,
    val narration: String,
    val txnType: String,
    val amount: String
)
