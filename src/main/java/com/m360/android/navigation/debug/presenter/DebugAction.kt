/*
 * Defines a fixed set of debug actions, each bundling the text a user sees for it: a title, a
 * description and a button label.
 */
package com.m360.android.navigation.debug.presenter

enum class DebugAction(
    val title: String,
    val description: String,
    val buttonText: String = "Trigger",
) {
    /**
     * None of the six entries passes buttonText, so each one keeps the default "Trigger".
     */
    CleanStorage(
        title = "Clean downloaded Content",
        description = "A service starts periodically to delete unaccessible downloaded content from storage. Push the button to trigger it manually.",
    ),
    SyncAttempts(
        title = "Sync offline attempts",
        description = "Offline attemps are periodically sent to the backend. Push the button to trigger it manually.",
    ),
    SyncOfflineContent(
        title = "Sync shared mode content",
        description = "Shared mode content is periodically synced. Push the button to trigger it manually.",
    ),
    /**
     * From here on, entries open a screen rather than run one of the periodic tasks described
     * above.
     */
    PluginWebview(
        title = "Open plugin webview",
        description = "Opens the plugin webview with a mock webpage in order to validate its behavior",
    ),
    RusticiPlayerOffline(
        title = "Rustici Player Offline",
        description = "Opens the Rustici Offline Player",
    ),
    BatchDebug(
        title = "Batch Debug",
        description = "Opens the Batch Debug Activity",
    ),
}
