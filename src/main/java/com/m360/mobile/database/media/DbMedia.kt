/*
 * Holds one media row as plain column values, with a nested adapter for the one list-typed column.
 */
package com.m360.mobile.database.media

import app.cash.sqldelight.ColumnAdapter

data class DbMedia(
    val id: String,
    val name: String?,
    val language: String,
    val syncedAt: Long,
    val company: String,
    val translatedId: String?,
    val type: String,
    val self: String?,
    val extension: String?,
    val videoStartTime: Long?,
    val videoEndTime: Long?,
    val videoFormats: List<String>?,
    val url: String?,
    val convertedToPdf: Boolean?,
    val modifiedAt: Long,
    val isDownloadable: Boolean,
    val hasConversionFailed: Boolean,
    val isVideoReady: Boolean,
    val hideSubtitle: Boolean
) {
    /**
     * Carries the ColumnAdapter that turns the videoFormats list into a single String column and
     * back.
     */
    class Adapter(
        val videoFormatsAdapter: ColumnAdapter<List<String>, String>
    )
}
