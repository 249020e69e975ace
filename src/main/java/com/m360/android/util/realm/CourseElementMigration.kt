package com.m360.android.util.realm

import com.m360.mobile.course.data.database.QuestionDao
import com.m360.mobile.course.data.database.SheetDao
import com.m360.mobile.media.data.MediaDao

/**
 * Part of [AppRealmMigration] moving the legacy course elements (sheets, questions and their
 * medias) into the database.
 */
internal class CourseElementMigration(
    private val sheetDao: SheetDao,
    private val questionDao: QuestionDao,
    private val mediaDao: MediaDao,
)
