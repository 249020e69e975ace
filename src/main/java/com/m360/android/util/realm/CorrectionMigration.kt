package com.m360.android.util.realm

import com.m360.mobile.course.data.database.CorrectionDao

/**
 * Part of [AppRealmMigration] moving the legacy corrections into the database.
 */
internal class CorrectionMigration(
    private val correctionDao: CorrectionDao,
)
