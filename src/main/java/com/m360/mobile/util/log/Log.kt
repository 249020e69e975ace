/*
 * Top-level logging and reporting functions that all go through Logger.printer.
 * StandardOutputPrinter is the printer createPrinter falls back on when Koin has none.
 */
package com.m360.mobile.util.log

import org.koin.mp.KoinPlatformTools

/**
 * The printer registered in Koin (see LoggerPrinterDefinition), else one writing to the standard output.
 */
internal fun createPrinter(): Logger.Printer =
    KoinPlatformTools.defaultContext().getOrNull()?.getOrNull<Logger.Printer>() ?: StandardOutputPrinter

/**
 * Accepts every level and prints reports to the console, so nothing is filtered when no printer is
 * configured.
 */
private object StandardOutputPrinter : Logger.Printer {
    override fun isLoggable(level: Logger.Level): Boolean = true

    override fun log(level: Logger.Level, tag: String?, throwable: Throwable?, message: String) {
        // A null tag or throwable prints as empty text, leaving extra spaces rather than the word
        // null.
        println("$level ${tag.orEmpty()} $message ${throwable?.stackTraceToString().orEmpty()}")
    }

    override fun report(throwable: Throwable) {
        println("REPORT ${throwable.stackTraceToString()}")
    }
}

/**
 * Hands [throwable] to the printer's crash reporting.
 */
fun report(throwable: Throwable) {
    Logger.printer.report(throwable)
}

@JvmName("reportThis")
fun Throwable.report() = report(this)

fun log(
    throwable: Throwable?,
    level: Logger.Level = Logger.Level.WARN,
    tag: String? = null,
    message: String = throwable?.message.orEmpty(),
) {
    // The printer is read once, so the level check and the log call use the same instance.
    val printer = Logger.printer
    // Messages the printer rejects are dropped; the default message argument is still built before
    // this check.
    if (printer.isLoggable(level)) printer.log(level, tag, throwable, message)
}

/**
 * Debug shortcut that has no throwable and no tag.
 */
fun d(message: String) = log(null, Logger.Level.DEBUG, message = message)
