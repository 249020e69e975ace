package com.m360.android.util.realm

import android.content.Context
import com.m360.mobile.account.data.AccountUserDao
import com.m360.mobile.company.data.CompanyDao
import com.m360.mobile.course.data.database.CourseDao
import com.m360.mobile.group.core.boundary.GroupMessageRepository
import com.m360.mobile.group.data.GroupDao
import com.m360.mobile.offline.data.database.OfflineContentDao
import com.m360.mobile.scorm.data.ScormAttemptDao
import com.m360.mobile.scorm.data.ScormAttemptTemplateDao
import com.m360.mobile.sharedmode.data.database.SharedModeDao
import com.m360.mobile.util.log.Logger
import java.io.File

/**
 * Moves the data of the legacy Realm store into the database: account user, company, offline
 * contents, groups, courses, shared mode, SCORM attempts and group messages here, corrections,
 * course elements, answers and attempts through the dedicated migrations.
 *
 * This build carries no Realm engine, so a legacy store cannot be read: when one is found it is
 * left untouched and reported in the log, and the database starts from the server data.
 */
internal class AppRealmMigration(
    private val context: Context,
    private val accountUserDao: AccountUserDao,
    private val companyDao: CompanyDao,
    private val offlineContentDao: OfflineContentDao,
    private val groupDao: GroupDao,
    private val courseDao: CourseDao,
    private val sharedModeDao: SharedModeDao,
    private val scormAttemptDao: ScormAttemptDao,
    private val scormAttemptTemplateDao: ScormAttemptTemplateDao,
    private val groupMessageRepository: GroupMessageRepository,
    private val correctionMigration: CorrectionMigration,
    private val courseElementMigration: CourseElementMigration,
    private val answerMigration: AnswerMigration,
    private val attemptMigration: AttemptMigration,
) {

    fun migrateIfNeeded(context: Context = this.context) {
        val legacyFiles = findLegacyRealmFiles(context)
        if (legacyFiles.isEmpty()) return
        Logger.w("Legacy Realm store found (${legacyFiles.joinToString { it.name }}); it cannot be read in this build and is left in place")
    }

    /**
     * Realm keeps its store as "*.realm" files in the app's files directory.
     */
    private fun findLegacyRealmFiles(context: Context): List<File> =
        context.filesDir
            ?.listFiles { file -> file.isFile && file.name.endsWith(REALM_FILE_EXTENSION) }
            ?.toList()
            .orEmpty()

    private companion object {
        const val REALM_FILE_EXTENSION = ".realm"
    }
}
