package com.m360.android.rustici.ui

import android.webkit.WebChromeClient

/**
 * Chrome client of the Rustici player web view: with a chrome client set, the web view runs the
 * player's JavaScript dialogs, progress and page title as a browser would.
 */
class RusticiChromeClient : WebChromeClient()
