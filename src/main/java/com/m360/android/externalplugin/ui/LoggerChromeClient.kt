/*
 * Sends a WebView's JavaScript alerts to native dialogs and its console output to the app-wide
 * Logger, tagging each line with the given tag.
 */
package com.m360.android.externalplugin.ui

import android.app.AlertDialog
import android.content.Context
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.m360.android.externalplugin.R
import com.m360.mobile.util.log.Logger

class LoggerChromeClient(
    private val context: Context,
    private val tag: String
) : WebChromeClient() {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // The dialog cannot be cancelled, so the page's script stays paused until OK confirms the
        // result.
        AlertDialog.Builder(context)
            .setTitle(R.string.info)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> result?.confirm() }
            .setCancelable(false)
            .create()
            .show()
        // Returning true tells the WebView the alert was handled, so it does not show its own
        // dialog.
        return true
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let { cm ->
            val level = when (cm.messageLevel()) {
                ConsoleMessage.MessageLevel.TIP -> Logger.Level.VERBOSE
                ConsoleMessage.MessageLevel.LOG -> Logger.Level.INFO
                ConsoleMessage.MessageLevel.WARNING -> Logger.Level.WARN
                ConsoleMessage.MessageLevel.ERROR -> Logger.Level.ERROR
                ConsoleMessage.MessageLevel.DEBUG -> Logger.Level.DEBUG
                else -> Logger.Level.VERBOSE
            }
            // Nothing is printed when no printer is set or the level is not loggable. The method
            // still returns true, which marks the message as consumed.
            Logger.printer?.takeIf { it.isLoggable(level) }?.log(level, tag, null, cm.message())
        }
        return true
    }
}
