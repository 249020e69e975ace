/*
 * Wires the database layer into Koin: databaseCommonModule registers each DAO interface against an
 * implementation, plus four ColumnAdapter instances that differ only by ColumnAdapterType
 * qualifier. getM360Database then builds M360Database from a SqlDriver, resolving each table's
 * Adapter from those qualified registrations in the calling Scope. Every registration here is a
 * factory, so each resolution produces a fresh instance rather than a shared one. The module must
 * be loaded into the same Koin container before getM360Database runs, because each adapter is
 * looked up by get at that moment.
 */
package com.m360.mobile.database.di

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import com.m360.mobile.account.data.AccountUserDao
import com.m360.mobile.achievements.data.database.AchievementsDao
import com.m360.mobile.attachments.data.AttachmentDao
import com.m360.mobile.attempt.data.database.AttemptDao
import com.m360.mobile.attempt.data.database.AttemptOptionsDao
import com.m360.mobile.attempt.data.database.CourseContextDao
import com.m360.mobile.certificate.data.database.CertificateDao
import com.m360.mobile.classroom.data.database.ClassroomDao
import com.m360.mobile.company.data.CompanyDao
import com.m360.mobile.course.data.database.CorrectionDao
import com.m360.mobile.course.data.database.CourseDao
import com.m360.mobile.course.data.database.QuestionDao
import com.m360.mobile.course.data.database.SheetDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.account.DbAccountUser
import com.m360.mobile.database.account.SqlDelightAccountUserDao
import com.m360.mobile.database.attempt.DbAttempt
import com.m360.mobile.database.attempt.DbUserAnswer
import com.m360.mobile.database.classroom.DbClassroomSlot
import com.m360.mobile.database.course.DbCorrection
import com.m360.mobile.database.course.DbCourse
import com.m360.mobile.database.course.DbGapCorrection
import com.m360.mobile.database.course.DbQuestion
import com.m360.mobile.database.group.DbGroup
import com.m360.mobile.database.media.DbMedia
import com.m360.mobile.database.offline.DbOfflineContent
import com.m360.mobile.database.offline.DbSharedModeContents
import com.m360.mobile.database.offline.DbSharedModeCourse
import com.m360.mobile.database.offline.DbSharedModeSession
import com.m360.mobile.database.path.DbPath
import com.m360.mobile.database.path.DbPathTracking
import com.m360.mobile.database.util.ColumnAdapterType
import com.m360.mobile.database.workspace.DbPathWorkspace
import com.m360.mobile.database.workspace.DbSessionWorkspace
import com.m360.mobile.database.workspace.SqlDelightSessionWorkspaceDao
import com.m360.mobile.feed.data.BlockListDao
import com.m360.mobile.group.data.GroupDao
import com.m360.mobile.media.data.MediaDao
import com.m360.mobile.offline.data.database.OfflineContentDao
import com.m360.mobile.path.data.database.PathDao
import com.m360.mobile.program.data.database.ProgramDao
import com.m360.mobile.rustici.data.database.RusticiDao
import com.m360.mobile.scorm.data.ScormAttemptDao
import com.m360.mobile.scorm.data.ScormAttemptTemplateDao
import com.m360.mobile.sharedmode.data.database.SharedModeDao
import com.m360.mobile.user.data.UserDao
import com.m360.mobile.workspace.data.PathWorkspaceDao
import com.m360.mobile.workspace.data.SessionWorkspaceDao
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Koin resolves definitions lazily, so the order of these lines does not matter; a dependency is
 * looked up only when a DAO is requested. Every entry uses factory, so two requests for the same
 * DAO return two different objects, and anything a DAO keeps in its fields is not shared between
 * callers.
 */
fun databaseCommonModule(): Module = module {
    // Called inside the module block, so whatever it declares joins the same module as the DAOs
    // below.
    databaseFactory()
    // The constructor argument is resolved by get, with its type inferred from
    // SqlDelightAccountUserDao's parameter. A definition of that type must exist in the container,
    // or resolution fails when this DAO is first requested rather than when the module loads.
    factory<AccountUserDao> { SqlDelightAccountUserDao(get()) }
    // Most DAOs pass a named definition object instead of a lambda. That object serves as the
    // factory body and receives the same Scope and parameters that a lambda would.
    factory<AchievementsDao>(definition = AchievementsDaoFactory)
    factory<AttemptDao>(definition = AttemptDaoProvider)
    factory<AttemptOptionsDao>(definition = AttemptOptionsDaoProvider)
    factory<CourseContextDao>(definition = CourseContextDaoProvider)
    factory<AttachmentDao>(definition = AttachmentDaoProvider)
    factory<CompanyDao>(definition = CompanyDaoProvider)
    factory<BlockListDao>(definition = BlockListDaoProvider)
    factory<UserDao>(definition = UserDaoProvider)
    // Built inline like AccountUserDao, while the DAOs on the surrounding lines go through
    // definition objects.
    factory<SessionWorkspaceDao> { SqlDelightSessionWorkspaceDao(get()) }
    factory<OfflineContentDao>(definition = OfflineContentDaoFactory)
    factory<SharedModeDao>(definition = SharedModeDaoFactory)
    factory<PathWorkspaceDao>(definition = PathWorkspaceDaoFactory)
    factory<PathDao>(definition = PathDaoFactory)
    factory<CourseDao>(definition = CourseDaoFactory)
    factory<SheetDao>(definition = SheetDaoFactory)
    factory<QuestionDao>(definition = QuestionDaoFactory)
    factory<CorrectionDao>(definition = CorrectionDaoFactory)
    factory<ProgramDao>(definition = ProgramDaoFactory)
    factory<ClassroomDao>(definition = ClassroomDaoFactory)
    factory<CertificateDao>(definition = CertificateDaoFactory)
    factory<GroupDao>(definition = GroupDaoFactory)
    factory<MediaDao>(definition = MediaDaoFactory)
    factory<RusticiDao>(definition = RusticiDaoFactory)
    factory<ScormAttemptDao>(definition = ScormAttemptDaoProvider)
    factory<ScormAttemptTemplateDao>(definition = ScormAttemptTemplateDaoProvider)

    // Koin keys a definition by class and qualifier, and generic arguments are erased, so these
    // four ColumnAdapter<*, *> entries can be told apart only by their named qualifiers. Because
    // the type is star-projected, code that requests a qualifier whose adapter has different value
    // types still compiles. The mismatch surfaces only at runtime.
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.ID_SET), definition = DbIdStringSetAdapterProvider)
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.STRING_SET), definition = DbStringSetAdapterProvider)
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.STRING_LIST), definition = DbStringListAdapterProvider)
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.STRING_PAIR), definition = DbStringPairAdapterProvider)
}

/**
 * Each get call below requests a ColumnAdapter whose type arguments come from the generated
 * Adapter parameter, but lookup uses only the class and the qualifier. The ColumnAdapterType
 * chosen for each column must therefore match the Kotlin type that column stores. Since the
 * adapters are factories, every column receives its own adapter instance. As an extension on
 * Scope, this function can be called inside a Koin definition body, where get is available.
 */
public fun Scope.getM360Database(sqlDriver: SqlDriver): M360Database {
    // DbUserAnswer uses STRING_PAIR for its area, screencast and videoPitch answers and
    // STRING_LIST for its other answer columns. The workspace columns assigned, openAccess,
    // completed, notActionable and waitList use ID_SET, and DbAttempt.courseElementIds is the one
    // column here mapped with STRING_SET. The driver is passed straight through, so the caller
    // chooses and creates it.
    return M360Database(
        driver = sqlDriver,
        DbAccountUserAdapter = DbAccountUser.Adapter(
            groupIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            administratedGroupIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbAttemptAdapter = DbAttempt.Adapter(
            courseElementIdsAdapter = get(named(ColumnAdapterType.STRING_SET)),
            offlineTimelogsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbClassroomSlotAdapter = DbClassroomSlot.Adapter(
            mediaIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            teamIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbCorrectionAdapter = DbCorrection.Adapter(
            areaCorrectionAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            multichoiceCorrectionAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            linkerCorrectionAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            orderCorrectionAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbCourseAdapter = DbCourse.Adapter(
            elementIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            skillsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            availableTranslationsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbGapCorrectionAdapter = DbGapCorrection.Adapter(
            alternativeSolutionsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbGroupAdapter = DbGroup.Adapter(
            learnerIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            groupAdminIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            allAdminIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            coachIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            authorIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbMediaAdapter = DbMedia.Adapter(
            videoFormatsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbOfflineContentAdapter = DbOfflineContent.Adapter(
            dependenciesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            downloadedByAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbPathAdapter = DbPath.Adapter(
            stepIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbPathTrackingAdapter = DbPathTracking.Adapter(
            stepTrackingIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            requirementsIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbPathWorkspaceAdapter = DbPathWorkspace.Adapter(
            assignedAdapter = get(named(ColumnAdapterType.ID_SET)),
            openAccessAdapter = get(named(ColumnAdapterType.ID_SET))
        ),
        DbQuestionAdapter = DbQuestion.Adapter(
            multichoiceOptionsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            linkerLeftContentAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            linkerRightContentAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            orderListAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbSessionWorkspaceAdapter = DbSessionWorkspace.Adapter(
            assignedAdapter = get(named(ColumnAdapterType.ID_SET)),
            openAccessAdapter = get(named(ColumnAdapterType.ID_SET)),
            completedAdapter = get(named(ColumnAdapterType.ID_SET)),
            notActionableAdapter = get(named(ColumnAdapterType.ID_SET)),
            waitListAdapter = get(named(ColumnAdapterType.ID_SET))
        ),
        DbSharedModeContentsAdapter = DbSharedModeContents.Adapter(
            visibleUserIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            visibleGroupIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            visibleProgramSessionIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            visibleCourseIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            allProgramSessionIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            allCourseIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbSharedModeCourseAdapter = DbSharedModeCourse.Adapter(
            groupIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbSharedModeSessionAdapter = DbSharedModeSession.Adapter(
            userIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            groupIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        DbUserAnswerAdapter = DbUserAnswer.Adapter(
            areaAnswerAdapter = get(named(ColumnAdapterType.STRING_PAIR)),
            multichoiceAnswerAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            linkerAnswerAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            orderAnswerAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            gapsAnswerAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            openAttachmentsAnswerAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            screencastAnswerAdapter = get(named(ColumnAdapterType.STRING_PAIR)),
            videoPitchAnswerAdapter = get(named(ColumnAdapterType.STRING_PAIR))
        )
    )
}
