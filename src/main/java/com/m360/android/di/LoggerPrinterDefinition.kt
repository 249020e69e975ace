/*
 * Supplies CrashlyticsLoggerPrinter as the Logger.Printer; it is referenced directly rather than
 * constructed on each resolution.
 */
package com.m360.android.di

import com.m360.android.util.CrashlyticsLoggerPrinter
import com.m360.mobile.util.log.Logger
import org.koin.core.definition.Definition

val LoggerPrinterDefinition: Definition<Logger.Printer> = {
    CrashlyticsLoggerPrinter
}
