package com.m360.mobile.util.network

import com.m360.mobile.util.log.Logger
import io.ktor.http.content.OutgoingContent

private var logCurl = false

/**
 * Whether each API call is also logged as a curl command (a debug setting).
 */
internal val isLogCurl: Boolean get() = logCurl

fun setLogCurl(enabled: Boolean) {
    logCurl = enabled
}

/**
 * Call lines go to the app logger at debug level.
 */
internal fun CallLogging.callLoggingConfiguration() {
    logger = { Logger.d(it) }
}

/**
 * Hands the text of a body held in memory to [log] (null for other bodies, which are left unread
 * so they can still be sent) and returns the content to send.
 */
internal fun OutgoingContent.loggedContent(log: (String?) -> Unit): OutgoingContent {
    val text = (this as? OutgoingContent.ByteArrayContent)?.bytes()?.decodeToString()
    log(text)
    return this
}
