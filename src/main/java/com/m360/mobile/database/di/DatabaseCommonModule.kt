package com.m360.mobile.database.di

import app.cash.sqldelight.ColumnAdapter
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
import com.m360.mobile.database.util.ColumnAdapterType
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
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module that binds every DAO and the named column adapters. Each binding is a factory, so
 * every injection builds a new instance and nothing here is cached between callers.
 */
val databaseCommonModule = module {
    // Registers the database itself. The DAO definitions below resolve it when they run, so it
    // must be declared in this module or in another loaded module.
    databaseFactory()
    factory<AccountUserDao> { accountUserDaoDefinition() }
    factory<AchievementsDao> { achievementsDaoDefinition() }
    factory<AttemptDao> { attemptDaoDefinition() }
    factory<AttemptOptionsDao> { attemptOptionsDaoDefinition() }
    factory<CourseContextDao> { courseContextDaoDefinition() }
    factory<AttachmentDao> { attachmentDaoDefinition() }
    factory<CompanyDao> { companyDaoDefinition() }
    factory<BlockListDao> { blockListDaoDefinition() }
    factory<UserDao> { userDaoDefinition() }
    factory<SessionWorkspaceDao> { sessionWorkspaceDaoDefinition() }
    factory<OfflineContentDao> { offlineContentDaoDefinition() }
    factory<SharedModeDao> { sharedModeDaoDefinition() }
    factory<PathWorkspaceDao> { pathWorkspaceDaoDefinition() }
    factory<PathDao> { pathDaoDefinition() }
    factory<CourseDao> { courseDaoDefinition() }
    factory<SheetDao> { sheetDaoDefinition() }
    factory<QuestionDao> { questionDaoDefinition() }
    factory<CorrectionDao> { correctionDaoDefinition() }
    factory<ProgramDao> { programDaoDefinition() }
    factory<ClassroomDao> { classroomDaoDefinition() }
    factory<CertificateDao> { certificateDaoDefinition() }
    factory<GroupDao> { groupDaoDefinition() }
    factory<MediaDao> { mediaDaoDefinition() }
    factory<RusticiDao> { rusticiDaoDefinition() }
    factory<ScormAttemptDao> { scormAttemptDaoDefinition() }
    factory<ScormAttemptTemplateDao> { scormAttemptTemplateDaoDefinition() }

    // All four adapters share the type ColumnAdapter<*, *>, so the qualifier is the only way to
    // tell them apart. Resolving without a name, or with a ColumnAdapterType that has no binding,
    // fails at injection time. Resolving with the wrong name compiles fine, because the star
    // projections hide the real types.
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.ID_SET)) { idSetColumnAdapterDefinition() }
    // Each name must be bound only once. A second binding under the same qualifier would clash
    // with this one.
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.STRING_SET)) { stringSetColumnAdapterDefinition() }
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.STRING_LIST)) { stringListColumnAdapterDefinition() }
    factory<ColumnAdapter<*, *>>(named(ColumnAdapterType.STRING_PAIR)) { stringPairColumnAdapterDefinition() }
}
