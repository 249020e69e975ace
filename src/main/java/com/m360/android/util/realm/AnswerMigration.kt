package com.m360.android.util.realm

import com.m360.mobile.database.M360Database

/**
 * Part of [AppRealmMigration] moving the legacy answers into the database.
 */
internal class AnswerMigration(
    private val database: M360Database,
)
