/*
 * Runs the home, my-work, discover, search, inbox and training-history flows end to end through
 * the app's shared Koin modules, backed by the in-process server held in app.server. Each test
 * builds its container from those modules plus two test config sources, then signs in with the
 * password login interactor. It then resolves one interactor or repository and checks the response
 * against the records the server holds. Some tests first edit or insert server records so that the
 * requests after them see the change. Definitions the flows never resolve are filled by
 * notUsedHere, which throws only if something asks for them, and tearDown stops the container
 * after every test.
 */
package com.m360.mobile.home

import androidx.test.core.app.ApplicationProvider
import com.m360.android.di.DebugConfigSourceDefinition
import com.m360.android.di.FileContentProviderProvider
import com.m360.android.di.FileDownloaderProvider
import com.m360.android.di.FilePathProviderProvider
import com.m360.android.di.LocalMediaContentSourceProvider
import com.m360.android.di.ProgramOfflineRepositoryDefinition
import com.m360.android.di.SyncSharedModeContentJobServiceSchedulerDefinition
import com.m360.android.testing.StandInKoin
import com.m360.mobile.catalog.core.entity.CatalogSectionByGroup
import com.m360.mobile.catalog.core.entity.CatalogSectionContent
import com.m360.mobile.catalog.core.interactor.GetDiscoverInteractor
import com.m360.mobile.catalog.di.catalogCommonModule
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.catalog.config.CatalogConfig
import com.m360.mobile.challenge.config.ChallengeConfig
import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.data.ConfigParameterStrategy
import com.m360.mobile.config.data.HardcodedConfigSource
import com.m360.mobile.config.data.MultiStrategyConfigRepository
import com.m360.mobile.config.data.RemoteConfigSource
import com.m360.mobile.config.di.configCommonModule
import com.m360.mobile.group.di.groupCommonModule
import com.m360.mobile.history.core.boundary.HistoryRepository
import com.m360.mobile.history.di.historyCommonModule
import com.m360.mobile.home.core.interactor.LoadHomeInteractor
import com.m360.mobile.home.di.homeCommonModule
import com.m360.mobile.inbox.core.interactor.GetInboxNotificationsInteractor
import com.m360.mobile.inbox.core.interactor.GetInboxStatsInteractor
import com.m360.mobile.inbox.core.interactor.UpdateInboxReadStatusInteractor
import com.m360.mobile.inbox.core.model.InboxNotification.NotificationType
import com.m360.mobile.inbox.di.inboxCommonModule
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.media.di.mediaCommonModule
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.interactor.GetMyWorkInteractor
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.mytrainings.di.myTrainingsCommonModule
import com.m360.mobile.offline.di.offlineCommonModule
import com.m360.mobile.platform.di.platformCommonModule
import com.m360.mobile.search.core.interactor.QuickSearchInteractor
import com.m360.mobile.search.core.model.Filter
import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.core.model.defaultFilterSelection
import com.m360.mobile.search.core.boundary.FiltersRepository
import com.m360.mobile.search.data.api.SearchApi
import com.m360.mobile.search.di.FiltersScope
import com.m360.mobile.search.di.searchCommonModule
import com.m360.mobile.sharedmode.di.sharedModeCommonModule
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import com.m360.mobile.util.ui.ContextStringProvider
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.workspace.di.workspaceCommonModule
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 12-16, 18 and 50 (home, my work, catalog, search, inbox, training history), through the app's
 * own shared modules against the API stand-in, signed in as the seeded learner.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryJobsTest {

    /**
     * JUnit 4 creates a new test instance for every test method, so each test gets a container
     * built from these modules. The media, offline, search and shared-mode modules get
     * notUsedHere() for Android pieces these flows never resolve, and that works only because
     * those definitions are never requested.
     */
    private val app = StandInKoin(
        catalogCommonModule(),
        configCommonModule(
            Factory(definition = DebugConfigSourceDefinition),
            Factory<RemoteConfigSource> { NothingFetchedRemoteConfig },
            Factory<HardcodedConfigSource> { NoHardcodedValues },
            Single<ConfigRepository> {
                // The remote, debug and hardcoded sources come from the three factories above, so
                // the registrations below read through NothingFetchedRemoteConfig, the debug
                // definition and NoHardcodedValues.
                MultiStrategyConfigRepository(remoteSource = get(), debugSource = get(), hardcodedSource = get()).apply {
                    // The hardcoded source returns null from getValue, and both it and the remote
                    // source return defaultValue from getValueOrDefault, so this flag can only
                    // come out as its default here.
                    registerConfigParameter(ChallengeConfig.isChallengeEnabled, ConfigParameterStrategy.HardcodedOrRemote)
                    // The carousel flag goes through the debug source from
                    // DebugConfigSourceDefinition and the remote source, and the remote source
                    // here yields only defaults.
                    registerConfigParameter(CatalogConfig.isDiscoverCarouselEnabled, ConfigParameterStrategy.DebugOrRemote)
                }
            },
        ),
        groupCommonModule(),
        historyCommonModule(),
        homeCommonModule(),
        inboxCommonModule(),
        mediaCommonModule(
            Factory(definition = FileContentProviderProvider),
            Factory(definition = FileDownloaderProvider),
            Factory(definition = LocalMediaContentSourceProvider),
            Factory(definition = notUsedHere()),
            Factory(definition = FilePathProviderProvider),
        ),
        myTrainingsCommonModule(),
        offlineCommonModule(Single(definition = notUsedHere())),
        platformCommonModule(),
        searchCommonModule(Factory(definition = notUsedHere())),
        sharedModeCommonModule(
            Single(definition = notUsedHere()),
            Factory(definition = ProgramOfflineRepositoryDefinition),
            Single(definition = SyncSharedModeContentJobServiceSchedulerDefinition),
        ),
        workspaceCommonModule(),
    )

    /**
     * Stops the container after every test, whether the test passed or failed.
     */
    @After
    fun tearDown() = app.stop()

    /**
     * Asserts Success so that a failed sign-in stops the test here, instead of showing up later as
     * a missing session. It runs its own runBlocking, so it can be called from inside a test's
     * runBlocking body or outside one.
     */
    private fun signIn(mail: String = "ada@example.com", password: String = "analytical-engine") = runBlocking {
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute(mail, password, null, isOnline = true),
        )
    }

    /**
     * Turns each id into a pair of its raw id and its type, so one assertEquals checks order, id
     * and kind together.
     */
    private val List<MyWork.TrainingId>.raws get() = map { it.id.raw to it.type }

    /**
     * Casts the content to Trainings, so a section holding any other kind of content throws
     * ClassCastException and fails the test.
     */
    private val CatalogSectionByGroup.trainingIds
        get() = (content as CatalogSectionContent.Trainings).trainings.map { it.id.raw }

    // Job 12
    @Test
    fun homeLoadsTheLearnerCompanyAndGroups() = runBlocking {
        signIn()
        // The cast throws if the response is a Failure, which turns an unexpected Failure into a
        // test failure.
        val home = app.koin.get<LoadHomeInteractor>().execute() as LoadHomeInteractor.Response.Success
        assertEquals("user-1", home.accountUser.id.raw)
        assertEquals("Example Learning", home.company.name)
        // The seeded learner belongs to exactly one group, so the list holds that single name.
        assertEquals(listOf("Everyone"), home.groups.map { it.name })
    }

    @Test
    fun homeFailsWhenAGroupOfTheLearnerIsUnknown() = runBlocking {
        // Replaces the learner's groups before signing in, so the session reads the changed user.
        // The list keeps the known group id and adds group-9, which no group record matches.
        app.server.update("users", "user-1") { it["groups"] = JsonArray(listOf(JsonPrimitive("6a0d00000000000000000001"), JsonPrimitive("group-9"))) }
        signIn()
        // One unknown group makes the whole home load a Failure; there is no partial result that
        // drops that group.
        assertTrue(app.koin.get<LoadHomeInteractor>().execute() is LoadHomeInteractor.Response.Failure)
    }

    // Job 13: assigned path and session first; resume leaves out what is already assigned.
    @Test
    fun myWorkSplitsAssignedResumedAndCompleted() = runBlocking {
        signIn()
        // Online mode fetches from the server; the cast fails the test on a Failure.
        val myWork = (app.koin.get<GetMyWorkInteractor>().execute(RefreshMode.Online) as GetMyWorkInteractor.Response.Success).myWork
        // The list starts with the path, then the two programs, in this order.
        assertEquals(listOf("6a0a00000000000000000001" to MyWork.TrainingId.Type.Path, "6a0b00000000000000000001" to MyWork.TrainingId.Type.Program, "6a0b00000000000000000003" to MyWork.TrainingId.Type.Program), myWork.assignedTrainingIds.raws)
        // The ongoing list holds only the one course the learner has started and that is not
        // already assigned.
        assertEquals(listOf("6a0c00000000000000000003" to MyWork.TrainingId.Type.Course), myWork.ongoingTrainingIds.raws)
        // Completed trainings mix a path, a course and a program, and the list keeps the order
        // returned.
        assertEquals(
            listOf(
                "6a0a00000000000000000002" to MyWork.TrainingId.Type.Path,
                "6a0c00000000000000000001" to MyWork.TrainingId.Type.Course,
                "6a0b00000000000000000002" to MyWork.TrainingId.Type.Program,
            ),
            myWork.completedTrainingIds.raws,
        )
    }

    @Test
    fun myWorkOfflineKeepsStoredAssignmentsAndSkipsTheCatalog() = runBlocking {
        signIn()
        // Running Online first stores the assignments on the device, so the Offline run below has
        // something to read back.
        app.koin.get<GetMyWorkInteractor>().execute(RefreshMode.Online)
        val offline = (app.koin.get<GetMyWorkInteractor>().execute(RefreshMode.Offline) as GetMyWorkInteractor.Response.Success).myWork
        assertEquals(listOf("6a0a00000000000000000001", "6a0b00000000000000000001", "6a0b00000000000000000003"), offline.assignedTrainingIds.map { it.id.raw })
        // The offline run returns no ongoing or completed trainings, because those lists come from
        // the catalog and the offline run skips it.
        assertTrue(offline.ongoingTrainingIds.isEmpty() && offline.completedTrainingIds.isEmpty())
    }

    @Test
    fun myWorkWithoutASessionIsAFailure() = runBlocking {
        // No signIn is made, so there is no session and the interactor answers Failure instead of
        // throwing.
        assertTrue(app.koin.get<GetMyWorkInteractor>().execute(RefreshMode.Online) is GetMyWorkInteractor.Response.Failure)
    }

    // Job 14
    @Test
    fun discoverListsNewestAndMostViewedOfTheLearnerGroups() = runBlocking {
        signIn()
        // NoGroup() asks for the discover page across all of the learner's groups.
        val sections = (app.koin.get<GetDiscoverInteractor>().load(GetDiscoverInteractor.Request.NoGroup()) as GetDiscoverInteractor.Response.Success).sections
        // Three sections come back, in this order, and News comes before MostViewed.
        assertEquals(listOf(DiscoverSectionId.News, DiscoverSectionId.MostViewed, DiscoverSectionId.Offline), sections.map { it.id })
        // The News section lists five course ids, newest first.
        assertEquals(listOf("6a0c00000000000000000008", "6a0c00000000000000000006", "6a0c00000000000000000007", "6a0c00000000000000000005", "6a0c00000000000000000002"), sections[0].trainingIds)
        // MostViewed mixes courses with a path and a program; its last entry is the program, which
        // the noProgram test below expects to be replaced.
        assertEquals(listOf("6a0c00000000000000000001", "6a0a00000000000000000001", "6a0c00000000000000000003", "6a0c00000000000000000002", "6a0b00000000000000000001"), sections[1].trainingIds)
    }

    @Test
    fun discoverOfAGroupFollowsItsLayout() = runBlocking {
        signIn()
        // The group asked for is the learner's known group, the same id kept in the groups list
        // above.
        val request = GetDiscoverInteractor.Request.ByGroup(Id("6a0d00000000000000000001"))
        val sections = (app.koin.get<GetDiscoverInteractor>().load(request) as GetDiscoverInteractor.Response.Success).sections
        // With a group, the sections follow that group's layout (courses, paths, programs) instead
        // of the NoGroup sections.
        assertEquals(listOf(DiscoverSectionId.Courses, DiscoverSectionId.Paths, DiscoverSectionId.Programs), sections.map { it.id })
        // nbElements is 7 while the section carries only five trainings, so it counts more than
        // the trainings returned.
        assertEquals(7, sections[0].nbElements)
        assertEquals(listOf("6a0c00000000000000000001", "6a0c00000000000000000003", "6a0c00000000000000000002", "6a0c00000000000000000005", "6a0c00000000000000000006"), sections[0].trainingIds)
        // sections[2] is the Programs section, with its two program ids in order.
        assertEquals(listOf("6a0b00000000000000000001", "6a0b00000000000000000002"), sections[2].trainingIds)
    }

    @Test
    fun discoverLeavesOutProgramsWhenThePlatformHasNone() = runBlocking {
        // Sets the company's features before signing in, so the session sees noProgram = true. The
        // whole features object is replaced, not merged.
        app.server.update("companies", "company-1") { it["features"] = buildJsonObject { put("noProgram", true) } }
        signIn()
        val discover = app.koin.get<GetDiscoverInteractor>()
        val mostViewed = (discover.load(GetDiscoverInteractor.Request.NoGroup()) as GetDiscoverInteractor.Response.Success).sections[1]
        // Compared with the list in the NoGroup test, the program at the end gives way to a second
        // path, so programs are filtered out rather than left blank.
        assertEquals(listOf("6a0c00000000000000000001", "6a0a00000000000000000001", "6a0c00000000000000000003", "6a0c00000000000000000002", "6a0a00000000000000000002"), mostViewed.trainingIds)
        val byGroup = (discover.load(GetDiscoverInteractor.Request.ByGroup(Id("6a0d00000000000000000001"))) as GetDiscoverInteractor.Response.Success).sections
        // The Programs section is dropped entirely, not returned empty.
        assertEquals(listOf(DiscoverSectionId.Courses, DiscoverSectionId.Paths), byGroup.map { it.id })
    }

    // Job 15: quick search of search v2, with the saved filters and the chosen sort.
    @Test
    fun searchV2SortsEachSectionAndAppliesTheSavedFilters() = runBlocking {
        signIn()
        // Sets the global string provider from the Robolectric application before quick search
        // runs.
        Strings.stringProvider = ContextStringProvider(ApplicationProvider.getApplicationContext())
        // QuickSearchInteractor and FiltersRepository are both taken from this one FiltersScope
        // scope, so the filters saved below reach the search run after them.
        val scope = app.koin.createScope("search", named(FiltersScope))
        val search = scope.get<QuickSearchInteractor>()

        // Sort.AtoZ orders each section by name, which puts "Advanced safety" before "Safety
        // basics".
        val all = search.execute("safety", Sort.AtoZ) as QuickSearchInteractor.Response.Success
        assertEquals(listOf("Advanced safety", "Safety basics"), all.courses.results.map { it.name })
        // Paths and program sessions are checked by originalId, activities by the courseId they
        // belong to.
        assertEquals(listOf("6a0a00000000000000000002"), all.paths.results.map { it.originalId })
        assertEquals(listOf("6a0b00000000000000000002"), all.programSessions.results.map { it.originalId })
        assertEquals(listOf("6a0c00000000000000000001"), all.activities.results.map { it.courseId })

        // Starts from the default selection and replaces its selected map with the French language
        // filter only.
        scope.get<FiltersRepository>().saveSelectedFilters(
            defaultFilterSelection.copy(selected = mapOf(FilterCategory.Language to listOf(Filter("fr", "French")))),
        )
        // No sort is passed, so the interactor's default sort applies, and the saved filters from
        // the repository apply as well.
        val french = search.execute("safety") as QuickSearchInteractor.Response.Success
        // filtersCount is 1 because exactly one filter is selected.
        assertEquals(1, french.filtersCount)
        // Only one course matches "safety" in French, and no path does.
        assertEquals(listOf("6a0c00000000000000000002"), french.courses.results.map { it.originalId })
        assertEquals(0, french.paths.totalResults)
    }

    // Job 16: the full-text search of search v1 mixes every kind of result, paged.
    @Test
    fun searchV1FindsEveryKindOfTrainingOfTheLearnerGroups() = runBlocking {
        signIn()
        // Calls the v1 search API directly for page 0; casting to Either.First fails the test on
        // an error.
        val results = (app.koin.get<SearchApi>().getSearchResults("safety", 0) as Either.First).value
        // The count 5 is the two courses, one path, one program and one activity listed below.
        assertEquals(5, results.count)
        // Compared as a set, since this test fixes no order for the courses.
        assertEquals(setOf("6a0c00000000000000000001", "6a0c00000000000000000002"), results.courses.map { it._id }.toSet())
        assertEquals(listOf("6a0a00000000000000000002"), results.paths.map { it._id })
        assertEquals(listOf("6a0b00000000000000000002"), results.programs.map { it._id })
        assertEquals(listOf("6a0c00000000000000000001"), results.activities.map { it.courseId })
        // All five results fit on page 0, so page 1 comes back empty.
        assertTrue((app.koin.get<SearchApi>().getSearchResults("safety", 1) as Either.First).value.results.isEmpty())
    }

    // Job 18: newest first, then opening the post marks its notifications read; one of a kind this app does not
    // know is left out.
    @Test
    fun inboxListsNotificationsAndOpeningAPostMarksThemRead() = runBlocking {
        signIn()
        // Inserts a read notification of type poll_closed for the learner, in the known group,
        // about a post.
        app.server.insert("notifications", buildJsonObject {
            put("userId", "user-1")
            put("groupId", "6a0d00000000000000000001")
            put("type", "poll_closed")
            put("createdAt", "2026-01-01T00:00:00Z")
            put("readAt", "2026-01-01T00:00:00Z")
            put("resources", buildJsonObject {
                put("author", buildJsonObject { put("_id", "user-2") })
                put("post", buildJsonObject { put("_id", "69ad3a900000000000000003") })
            })
        })
        // shouldRefreshStats = true makes the first call also return the stats checked below.
        val inbox = app.koin.get<GetInboxNotificationsInteractor>()
            .execute(groupId = null, lastNotificationId = null, shouldRefreshStats = true) as GetInboxNotificationsInteractor.Response.Success
        // Three notifications come back newest first, and the inserted poll_closed one is not
        // among them.
        assertEquals(listOf(NotificationType.Reply, NotificationType.Like, NotificationType.UserMention), inbox.notificationBatch.notifications.map { it.type })
        // The like at index 1 carries the title of the course activity it is about.
        assertEquals("Safety quiz", inbox.notificationBatch.notifications[1].courseActivity?.itemTitle)
        // Two notifications count as unread before any post is opened.
        assertEquals(2, inbox.stats?.unread)

        // Passing notif-1 as lastNotificationId pages on from it, so the batch holds only the
        // notifications after it.
        val next = app.koin.get<GetInboxNotificationsInteractor>().execute(null, Id("notif-1")) as GetInboxNotificationsInteractor.Response.Success
        assertEquals(listOf("notif-2", "notif-3"), next.notificationBatch.notifications.map { it.id.raw })

        // The reply is in the thread of one post, the like on another: opening both reads them.
        for (post in listOf("69ad3a900000000000000003", "69afdd900000000000000004")) {
            // Each sync must return Either.First for its post id.
            assertTrue(app.koin.get<UpdateInboxReadStatusInteractor>().syncInboxReadStatus(Id(post)) is Either.First)
        }
        val stats = app.koin.get<GetInboxStatsInteractor>().execute(null) as GetInboxStatsInteractor.Response.Success
        // Unread drops from 2 to 0, so the two unread notifications belonged to these two posts.
        assertEquals(0, stats.stats.unread)
    }

    @Test
    fun inboxWithoutASessionIsAFailure() = runBlocking {
        // Without signIn, both the list and the stats calls answer Failure.
        assertTrue(app.koin.get<GetInboxNotificationsInteractor>().execute(null, null) is GetInboxNotificationsInteractor.Response.Failure)
        assertTrue(app.koin.get<GetInboxStatsInteractor>().execute(null) is GetInboxStatsInteractor.Response.Failure)
    }

    // Job 50: completed trainings, newest first; entries of an unknown kind are left out.
    @Test
    fun trainingHistoryIsNewestFirstWithoutUnknownKinds() = runBlocking {
        signIn()
        // Inserts a record of collection events that has both start and completion times, so its
        // kind alone is what keeps it out of the history.
        app.server.insert("trainingRecords", buildJsonObject {
            put("userId", "user-1"); put("trainingId", "event-1"); put("collection", "events")
            put("startedAt", "2026-03-20T08:00:00Z"); put("completedAt", "2026-03-21T08:00:00Z")
        })
        // Casting to Either.First fails the test on an error.
        val history = (app.koin.get<HistoryRepository>().getTrainingHistory() as Either.First).value
        // The history holds the same three trainings, in the same order, as the completed list of
        // my work.
        assertEquals(listOf("6a0a00000000000000000002", "6a0c00000000000000000001", "6a0b00000000000000000002"), history.map { it.training.id.raw })
    }

    /** The remote config with nothing fetched yet: every parameter keeps its default, as on a fresh install. */
    /** No value fixed in resources, so each parameter falls back to the remote config. */
    private object NoHardcodedValues : HardcodedConfigSource {
        /**
         * getValue returns null, so no parameter has a fixed value, and getValueOrDefault returns
         * the parameter's own defaultValue.
         */
        override fun <Value> getValue(parameter: ConfigParameter<Value>): Value? = null
        override fun <Value> getValueOrDefault(parameter: ConfigParameter<Value>): Value = parameter.defaultValue
    }

    /**
     * Its only override returns each parameter's defaultValue, so any parameter read through the
     * remote source keeps its default.
     */
    private object NothingFetchedRemoteConfig : RemoteConfigSource {
        override fun <Value> getValueOrDefault(parameter: ConfigParameter<Value>): Value = parameter.defaultValue
    }
}

/**
 * The Android definitions of the download centre, thumbnail factory, search navigator and offline
 * sync scheduler are not built yet; these jobs never resolve them (Koin resolves lazily).
 */
private fun <T> notUsedHere(): Definition<T> = { error("Not used by the discovery jobs") }
