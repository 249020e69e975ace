package com.m360.mobile.database.di

import app.cash.sqldelight.db.SqlDriver

import com.m360.mobile.account.data.AccountUserDao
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
import com.m360.mobile.workspace.data.SessionWorkspaceDao

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Registers the DAO bindings that every platform shares. Both resolve their constructor argument
 * from the container, so a definition for that argument has to be registered in some other loaded
 * module, or resolution fails when a DAO is first requested.
 */
fun databaseCommonModule(): Module =
    module {
        // Uses a factory, so each injection creates a new DAO. Any state a DAO holds is not shared
        // between callers; shared state has to live in whatever object get() returns.
        factory<AccountUserDao> { SqlDelightAccountUserDao(get()) }
        // Also a factory, and for the same reason each caller receives its own instance and never
        // a shared one.
        factory<SessionWorkspaceDao> { SqlDelightSessionWorkspaceDao(get()) }
    }

/**
 * Builds the database from a driver the caller supplies and from the column adapters already
 * registered in this scope under ColumnAdapterType qualifiers. Each call returns a new
 * M360Database over that driver, so calling it twice yields two instances sharing one driver.
 * Every get() throws when resolved if no definition exists for that qualifier, so the module
 * registering the STRING_LIST, STRING_SET, STRING_PAIR and ID_SET adapters has to be loaded before
 * this runs.
 */
public fun Scope.getM360Database(sqlDriver: SqlDriver): M360Database {
    // Each adapter slot is matched to its column by parameter name, so a column type that changes
    // in the schema needs the matching qualifier swapped here as well. A qualifier whose adapter
    // type differs from what the slot expects fails at runtime when Koin resolves it, not at
    // compile time.
    return M360Database(
        driver = sqlDriver,
        dbAccountUser_userListAdapter = DbAccountUser.Adapter(
            listOfIdAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            listOfUserImageAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbAttempt_completedItemAdapter = DbAttempt.Adapter(
            updatedItemListAdapter = get(named(ColumnAdapterType.STRING_SET)),
            positionPerSectionAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbClassroomSlot_individualSessionStatusesAdapter = DbClassroomSlot.Adapter(
            dbSessionInstructorsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            availableLearnerActionsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbCorrection_offlineAdapter = DbCorrection.Adapter(
            correctIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            wrongIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            correctImageIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            wrongImageIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbCourse_contentAdapter = DbCourse.Adapter(
            sumsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            keywordsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            supportedOfflineActionsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbGapCorrection_offlineAdapter = DbGapCorrection.Adapter(
            solutionIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbGroup_groupAdapter = DbGroup.Adapter(
            permissionsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            userIdsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            userImagesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            returnPeriodsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            supportedOfflineActionsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbMedia_offlineAdapter = DbMedia.Adapter(
            formatSizesAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbOfflineContent_userMediaStatusesAdapter = DbOfflineContent.Adapter(
            contentListAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            mediaIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbPath_mediaAdapter = DbPath.Adapter(
            sessionIdsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbPathTracking_userPathTrackAdapter = DbPathTracking.Adapter(
            sessionsToStartAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            sessionsToTrackAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbPathWorkspace_userProgressionAdapter = DbPathWorkspace.Adapter(
            neededSessionIdsAdapter = get(named(ColumnAdapterType.ID_SET)),
            neededCourseIdsAdapter = get(named(ColumnAdapterType.ID_SET))
        ),
        dbQuestion_offline_contentAdapter = DbQuestion.Adapter(
            choiceListAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            cardinalitiesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            allowedTypesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            gapListAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbSessionWorkspace_sectionPositionAdapter = DbSessionWorkspace.Adapter(
            needSavedAdapter = get(named(ColumnAdapterType.ID_SET)),
            neededGroupsAdapter = get(named(ColumnAdapterType.ID_SET)),
            neededCoursesAdapter = get(named(ColumnAdapterType.ID_SET)),
            neededAptitudeTestIdsAdapter = get(named(ColumnAdapterType.ID_SET)),
            neededPathWorkspacesAdapter = get(named(ColumnAdapterType.ID_SET))
        ),
        dbSharedModeContents_digestAdapter = DbSharedModeContents.Adapter(
            longDigestAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            individualStatusesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            autoLockedTextAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            labelAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            reviewStatusesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            rateStatusesAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbSharedModeCourse_sharedDigestAdapter = DbSharedModeCourse.Adapter(
            keywordsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbSharedModeSession_sessionAdapter = DbSharedModeSession.Adapter(
            createdByAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            labelsAdapter = get(named(ColumnAdapterType.STRING_LIST))
        ),
        dbUserAnswer_answerAdapter = DbUserAnswer.Adapter(
            parentCommentIdAdapter = get(named(ColumnAdapterType.STRING_PAIR)),
            orderingItemsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            selectedChoicesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            correctChoicesAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            correctOrderingItemsAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            userComputedGapsAnswersAdapter = get(named(ColumnAdapterType.STRING_LIST)),
            voteUpAdapter = get(named(ColumnAdapterType.STRING_PAIR)),
            voteDownAdapter = get(named(ColumnAdapterType.STRING_PAIR))
        )
    )
}
