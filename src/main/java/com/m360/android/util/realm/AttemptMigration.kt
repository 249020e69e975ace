package com.m360.android.util.realm

import com.m360.mobile.attempt.data.database.AttemptDao
import com.m360.mobile.database.M360Database

/**
 * Part of [AppRealmMigration] moving the legacy attempts into the database.
 */
internal class AttemptMigration(
    private val attemptDao: AttemptDao,
    private val database: M360Database,
)
