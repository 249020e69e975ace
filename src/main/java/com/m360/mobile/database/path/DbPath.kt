/*
 * Immutable value holding one stored path row, with its step identifiers kept as a list.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.ColumnAdapter

data class DbPath(
    val id: String,
    val companyId: String,
    val authorId: String,
    val libraryImage: String?,
    val durationValue: Double?,
    val durationUnit: String?,
    val certificateOutlineId: String?,
    val defaultLang: String,
    val sourceLang: String,
    val syncedAt: Long,
    val stepIds: List<String>,
    val mandatoryReplay: Boolean,
) {
    /**
     * Carries the ColumnAdapter that maps stepIds to and from a single String column.
     */
    class Adapter(
        val stepIdsAdapter: ColumnAdapter<List<String>, String>,
    )
}
