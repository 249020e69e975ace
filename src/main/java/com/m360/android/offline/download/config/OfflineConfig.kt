package com.m360.android.offline.download.config

import com.m360.mobile.config.core.BooleanConfigParameter

/**
 * Feature flags of the offline downloads, each read through its key; the default applies when no
 * value is set for that key.
 */
object OfflineConfig {
    /**
     * Download logging stays off unless the key is set to true.
     */
    val isDownloadLogEnabled = BooleanConfigParameter(
        id = "is_download_log_enabled",
        defaultValue = false,
        title = "Download log enabled",
        description = "When enabled, the steps of offline downloads are logged",
        group = "Offline"
    )
}
