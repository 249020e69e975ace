/*
 * Defines the single SQLDelight database entry point for the mobile data layer. It is one
 * interface that exposes a query object for each table or table family and inherits transaction
 * handling from Transacter. Callers build it through the companion's invoke, passing a SqlDriver
 * and one adapter bundle for each row type that needs one. invoke forwards these unchanged to the
 * newInstance extension on the interface's KClass, and the schema getter forwards to the schema
 * extension in the same way. DAOs such as SqlDelightAccountUserDao take an instance and read the
 * query object they need from it.
 */
package com.m360.mobile.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.m360.mobile.database.account.AccountUserQueries
import com.m360.mobile.database.account.DbAccountUser
import com.m360.mobile.database.achievements.AchievementQueries
import com.m360.mobile.database.attachment.AttachmentQueries
import com.m360.mobile.database.attempt.AttemptOptionsQueries
import com.m360.mobile.database.attempt.AttemptQueries
import com.m360.mobile.database.attempt.CourseContextQueries
import com.m360.mobile.database.attempt.CourseElementSummaryQueries
import com.m360.mobile.database.attempt.DbAttempt
import com.m360.mobile.database.attempt.DbUserAnswer
import com.m360.mobile.database.attempt.UserAnswerQueries
import com.m360.mobile.database.blocklist.BlockListQueries
import com.m360.mobile.database.certificate.CertificateOutlineQueries
import com.m360.mobile.database.certificate.CertificationQueries
import com.m360.mobile.database.certificate.CertificationSummaryQueries
import com.m360.mobile.database.classroom.ClassroomSlotQueries
import com.m360.mobile.database.classroom.DbClassroomSlot
import com.m360.mobile.database.company.CompanyQueries
import com.m360.mobile.database.course.CorrectionQueries
import com.m360.mobile.database.course.CourseOfflineCapabilityQueries
import com.m360.mobile.database.course.CourseQueries
import com.m360.mobile.database.course.DbCorrection
import com.m360.mobile.database.course.DbCourse
import com.m360.mobile.database.course.DbGapCorrection
import com.m360.mobile.database.course.DbQuestion
import com.m360.mobile.database.course.GapCorrectionQueries
import com.m360.mobile.database.course.QuestionQueries
import com.m360.mobile.database.course.SheetQueries
import com.m360.mobile.database.database.schema
import com.m360.mobile.database.database.newInstance
import com.m360.mobile.database.group.DbGroup
import com.m360.mobile.database.group.GroupQueries
import com.m360.mobile.database.media.DbMedia
import com.m360.mobile.database.media.MediaQueries
import com.m360.mobile.database.offline.DbOfflineContent
import com.m360.mobile.database.offline.DbSharedModeContents
import com.m360.mobile.database.offline.DbSharedModeCourse
import com.m360.mobile.database.offline.DbSharedModeSession
import com.m360.mobile.database.offline.OfflineContentQueries
import com.m360.mobile.database.offline.SharedModeContentsQueries
import com.m360.mobile.database.offline.SharedModeCourseQueries
import com.m360.mobile.database.offline.SharedModeSessionQueries
import com.m360.mobile.database.path.DbPath
import com.m360.mobile.database.path.DbPathTracking
import com.m360.mobile.database.path.PathQueries
import com.m360.mobile.database.path.PathRequirementQueries
import com.m360.mobile.database.path.PathSessionQueries
import com.m360.mobile.database.path.PathSessionTranslationQueries
import com.m360.mobile.database.path.PathStepQueries
import com.m360.mobile.database.path.PathStepTrackingQueries
import com.m360.mobile.database.path.PathTrackingQueries
import com.m360.mobile.database.path.PathTranslationQueries
import com.m360.mobile.database.program.ProgramSessionQueries
import com.m360.mobile.database.program.ProgramTemplateQueries
import com.m360.mobile.database.rustici.DbRusticiCourseQueries
import com.m360.mobile.database.scorm.ScormAttemptQueries
import com.m360.mobile.database.scorm.ScormAttemptTemplateQueries
import com.m360.mobile.database.user.UserQueries
import com.m360.mobile.database.workspace.DbPathWorkspace
import com.m360.mobile.database.workspace.DbSessionWorkspace
import com.m360.mobile.database.workspace.PathWorkspaceQueries
import com.m360.mobile.database.workspace.SessionWorkspaceQueries

/**
 * Extending Transacter gives callers transaction and transactionWithResult, so calls on several of
 * the query objects below can be grouped and then committed or rolled back together.
 */
interface M360Database : Transacter {
    /**
     * SqlDelightAccountUserDao reads this once when it is constructed and keeps that reference for
     * every later lookup and insert.
     */
    val accountUserQueries: AccountUserQueries
    val achievementQueries: AchievementQueries
    val attachmentQueries: AttachmentQueries
    val attemptOptionsQueries: AttemptOptionsQueries
    val attemptQueries: AttemptQueries
    val blockListQueries: BlockListQueries
    val certificateOutlineQueries: CertificateOutlineQueries
    val certificationQueries: CertificationQueries
    val certificationSummaryQueries: CertificationSummaryQueries
    val classroomSlotQueries: ClassroomSlotQueries
    val companyQueries: CompanyQueries
    val correctionQueries: CorrectionQueries
    val courseContextQueries: CourseContextQueries
    val courseElementSummaryQueries: CourseElementSummaryQueries
    val courseOfflineCapabilityQueries: CourseOfflineCapabilityQueries
    val courseQueries: CourseQueries
    val dbRusticiCourseQueries: DbRusticiCourseQueries
    val gapCorrectionQueries: GapCorrectionQueries
    val groupQueries: GroupQueries
    val mediaQueries: MediaQueries
    val offlineContentQueries: OfflineContentQueries
    val pathQueries: PathQueries
    val pathRequirementQueries: PathRequirementQueries
    val pathSessionQueries: PathSessionQueries
    val pathSessionTranslationQueries: PathSessionTranslationQueries
    val pathStepQueries: PathStepQueries
    val pathStepTrackingQueries: PathStepTrackingQueries
    val pathTrackingQueries: PathTrackingQueries
    val pathTranslationQueries: PathTranslationQueries
    val pathWorkspaceQueries: PathWorkspaceQueries
    val programSessionQueries: ProgramSessionQueries
    val programTemplateQueries: ProgramTemplateQueries
    val questionQueries: QuestionQueries
    val scormAttemptQueries: ScormAttemptQueries
    val scormAttemptTemplateQueries: ScormAttemptTemplateQueries
    val sessionWorkspaceQueries: SessionWorkspaceQueries
    val sharedModeContentsQueries: SharedModeContentsQueries
    val sharedModeCourseQueries: SharedModeCourseQueries
    val sharedModeSessionQueries: SharedModeSessionQueries
    val sheetQueries: SheetQueries
    val userAnswerQueries: UserAnswerQueries
    val userQueries: UserQueries

    /**
     * The companion holds no state. Both members only forward to extensions on M360Database::class
     * imported from the database.database package, so call sites read as M360Database.schema and
     * M360Database(driver, ...).
     */
    companion object {
        /**
         * This is a custom getter, so each access calls the schema extension again instead of
         * caching a value in a field. QueryResult.Value<Unit> marks a synchronous schema: its
         * create and migrate calls complete before returning, which fits the blocking query calls
         * the DAOs make inside withContext(Dispatchers.IO).
         */
        val schema: SqlSchema<QueryResult.Value<Unit>> get() = M360Database::class.schema

        /**
         * Lets callers write M360Database(driver, ...) like a constructor call. An adapter is
         * required for each of the eighteen row types listed, even when a caller needs only a few
         * query objects. The forwarding call passes the driver and all eighteen adapters in
         * exactly this order.
         */
        operator fun invoke(
            driver: SqlDriver,
            DbAccountUserAdapter: DbAccountUser.Adapter,
            DbAttemptAdapter: DbAttempt.Adapter,
            DbClassroomSlotAdapter: DbClassroomSlot.Adapter,
            DbCorrectionAdapter: DbCorrection.Adapter,
            DbCourseAdapter: DbCourse.Adapter,
            DbGapCorrectionAdapter: DbGapCorrection.Adapter,
            DbGroupAdapter: DbGroup.Adapter,
            DbMediaAdapter: DbMedia.Adapter,
            DbOfflineContentAdapter: DbOfflineContent.Adapter,
            DbPathAdapter: DbPath.Adapter,
            DbPathTrackingAdapter: DbPathTracking.Adapter,
            DbPathWorkspaceAdapter: DbPathWorkspace.Adapter,
            DbQuestionAdapter: DbQuestion.Adapter,
            DbSessionWorkspaceAdapter: DbSessionWorkspace.Adapter,
            DbSharedModeContentsAdapter: DbSharedModeContents.Adapter,
            DbSharedModeCourseAdapter: DbSharedModeCourse.Adapter,
            DbSharedModeSessionAdapter: DbSharedModeSession.Adapter,
            DbUserAnswerAdapter: DbUserAnswer.Adapter
        ): M360Database = M360Database::class.newInstance(
            driver,
            DbAccountUserAdapter,
            DbAttemptAdapter,
            DbClassroomSlotAdapter,
            DbCorrectionAdapter,
            DbCourseAdapter,
            DbGapCorrectionAdapter,
            DbGroupAdapter,
            DbMediaAdapter,
            DbOfflineContentAdapter,
            DbPathAdapter,
            DbPathTrackingAdapter,
            DbPathWorkspaceAdapter,
            DbQuestionAdapter,
            DbSessionWorkspaceAdapter,
            DbSharedModeContentsAdapter,
            DbSharedModeCourseAdapter,
            DbSharedModeSessionAdapter,
            DbUserAnswerAdapter,
        )
    }
}
