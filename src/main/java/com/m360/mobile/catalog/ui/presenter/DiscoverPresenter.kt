/*
 * Drives the discover screen: it loads catalog sections for an optional group, publishes them as a
 * state flow of DiscoverUiModel, and turns user actions into navigation or alert events on shared
 * flows. Loading runs in two stages. First the discover interactor returns the section list, or
 * the offline downloads, which is mapped to a Content or OfflineContent model. Then the items of
 * each training section are fetched one after another and merged into the current model by section
 * id. The group id set through start or setGroupId is shared by every request and navigation
 * target, and all work runs in coroutines launched on the UI scope the presenter delegates to.
 */
package com.m360.mobile.catalog.ui.presenter

import com.m360.mobile.catalog.core.entity.CatalogSectionContent
import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.catalog.core.interactor.GetDiscoverInteractor
import com.m360.mobile.catalog.core.interactor.GetDiscoverItemsInteractor
import com.m360.mobile.catalog.navigation.DiscoverNavigation
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.catalog.ui.model.DiscoverUiModel
import com.m360.mobile.catalog.ui.model.toExtra
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.deeplink.ProcessDeepLinkInteractor
import com.m360.mobile.deeplink.ProcessDeepLinkInteractor.Response
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.design.TrainingType
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.search.navigation.SearchNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.log.report
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.ui.Strings
import io.ktor.http.Url
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Suppress("unused")
class DiscoverPresenter(
    uiScope: CoroutineScope,

    private val getDiscoverInteractor: GetDiscoverInteractor,
    private val getDiscoverItemsInteractor: GetDiscoverItemsInteractor,

    private val discoverUiModelMapper: DiscoverUiModelMapper,
    private val errorModelMapper: ErrorUiModelMapper,

    private val localeRepository: LocaleRepository,
    private val processDeepLinkInteractor: ProcessDeepLinkInteractor
) : CoroutineScope by uiScope {
    /**
     * Message shown to the user; url is set only for unsupported internal deep links, so the alert
     * can carry the link.
     */
    data class Alert(val alert: String, val url: String? = null)

    /**
     * Null means no group: requests use NoGroup and navigation targets receive a null group id.
     */
    private var groupId: Id<Group>? = null

    /**
     * Starts as Loading, so collectors see a loading state before start is called.
     */
    private val _uiModel = MutableStateFlow<DiscoverUiModel>(DiscoverUiModel.Loading)
    val uiModel: KmpStateFlow<DiscoverUiModel> = KmpStateFlow(_uiModel)

    /**
     * Shared flows without replay: an event emitted while nothing collects is not kept for later
     * collectors.
     */
    private val _alert = MutableSharedFlow<Alert>()
    val alert: KmpFlow<Alert> = KmpFlow(_alert)

    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    fun start(groupId: Id<Group>?, forceRefresh: Boolean) {
        setGroupId(groupId, forceRefresh)
    }

    /**
     * Resetting to Loading drops any earlier content, so the next Success mapping gets no previous
     * sections to reuse.
     */
    fun setGroupId(groupId: Id<Group>?, forceRefresh: Boolean) {
        this.groupId = groupId
        _uiModel.value = DiscoverUiModel.Loading
        load(forceRefresh)
    }

    /**
     * Content stays on screen with its loading flag set, while every other state falls back to
     * full Loading; the reload always bypasses cached data.
     */
    fun onRefresh() {
        _uiModel.update { uiModel ->
            when (uiModel) {
                is DiscoverUiModel.Content -> uiModel.copy(loading = true)

                is DiscoverUiModel.Empty,
                is DiscoverUiModel.Error,
                is DiscoverUiModel.OfflineContent,
                DiscoverUiModel.Loading -> DiscoverUiModel.Loading
            }
        }
        load(true)
    }

    /**
     * Resolves a carousel link through the deep-link interactor and converts each response kind
     * into either a navigation event or an alert.
     */
    fun onCarouselNavigation(urlString: String) {
        launch {
            when (val response = processDeepLinkInteractor.execute(
                ProcessDeepLinkInteractor.Request(Url(urlString))
            )) {
                is Response.Success -> launch {
                    _navigation.emit(response.navigation)
                }
                is Response.Failure -> _alert.emit(
                    Alert(errorModelMapper.mapError(response.error).errorDescription)
                )
                is Response.UrlNotSupported -> launch {
                    // Unsupported internal links become an alert holding the link, while external
                    // ones are handed to ExternalNavigation to open the URL outside the app.
                    val title = Strings["deeplink_path_not_available"]
                    if (response.isInternal) {
                        _alert.emit(
                            Alert(alert = title, url = response.url.toString())
                        )
                    } else {
                        _navigation.emit(ExternalNavigation.Url(response.url.toString()))
                    }
                }
                is Response.LoginNeeded,
                is Response.LogoutNeeded -> {
                    // Should not have links requiring logout or login from carousel
                    report(Error("Should not have links requiring logout or login from carousel $urlString"))
                    // The user sees only a generic error; the unexpected login or logout response
                    // is sent to report with the URL.
                    _alert.emit(Alert(Strings["error_occurred"]))

                }
                is Response.ExpiredDeepLink -> _alert.emit(Alert(alert = Strings["deep_link_expired_link"]))
                is Response.ResourceNotVisible -> _alert.emit(Alert(alert = Strings["deep_link_no_access"]))
            }
        }
    }

    /**
     * Courses, Paths and Programs open a search filtered by training type, other browsable
     * sections open DiscoverNavigation.More, and the rest throw IllegalStateException through
     * error.
     */
    private fun handleDiscoverMoreNavigation(section: DiscoverSectionUiModel): Navigation {
        return when (val sectionId = section.sectionId) {
            DiscoverSectionId.Courses,
            DiscoverSectionId.Paths,
            DiscoverSectionId.Programs -> {
                // Maps the section to the type string sent to search; the else branch cannot be
                // reached from the outer when, because only these three ids enter it.
                val trainingType = when (sectionId) {
                    DiscoverSectionId.Courses -> "COURSE"
                    DiscoverSectionId.Paths -> "PATH"
                    DiscoverSectionId.Programs -> "PROGRAM"
                    else -> error("Inconsistency in handleDiscoverMoreNavigation section switching")
                }

                val searchCriteria = if (sectionId == DiscoverSectionId.News) {
                    "MostRecent"
                } else {
                    "MostRelevant"
                }

                // An empty query with loadDefaultFilters set opens the search results for the
                // whole type, titled with the section title and scoped to the current group.
                SearchNavigation.Detail(
                    query = "",
                    sort = searchCriteria,
                    type = trainingType,
                    title = section.title,
                    groupId = groupId?.raw,
                    loadDefaultFilters = true
                )
            }

            // Some ids match by equality and others by is, so these cases cover both single
            // sections and sections that carry data such as a skill or an external catalog.
            DiscoverSectionId.News,
            is DiscoverSectionId.Skill,
            is DiscoverSectionId.ExternalCatalog ->
                DiscoverNavigation.More(sectionId.toExtra(), section.title, groupId?.raw)

            is DiscoverSectionId.Custom ->
                DiscoverNavigation.More(
                    sectionId = sectionId.toExtra(),
                    title = sectionId.title ?: section.title,
                    groupId = groupId?.raw
                )

            // These sections have no Discover More target, so callers must not offer that action
            // for them.
            DiscoverSectionId.Carousel,
            DiscoverSectionId.Favorites,
            DiscoverSectionId.MostViewed,
            DiscoverSectionId.Offline -> error("$sectionId does not have DiscoverMore")
        }
    }

    /**
     * The target is computed before launch, so an unsupported section throws in the caller rather
     * than inside the coroutine.
     */
    fun onDiscoverMoreClick(section: DiscoverSectionUiModel.Trainings) {
        val discoverNavigation = handleDiscoverMoreNavigation(section)

        launch { _navigation.emit(discoverNavigation) }
    }

    /**
     * Picks the destination from the training type; each destination gets the Discover tab and the
     * raw group id, and any other type emits nothing.
     */
    fun onTrainingClick(trainingUiModel: TrainingUiModel) {
        val trainingId = trainingUiModel.trainingId
        launch {
            when (trainingId.type) {
                TrainingType.COURSE -> _navigation.emit(
                    CourseNavigation.FreeCourse(
                        trainingId.id,
                        HomeTab.Discover,
                        groupId?.raw
                    )
                )

                TrainingType.PROGRAM -> _navigation.emit(
                    ProgramNavigation.Session(
                        trainingId.id,
                        HomeTab.Discover,
                        groupId?.raw
                    )
                )

                TrainingType.PATH -> _navigation.emit(
                    PathNavigation.Path(
                        trainingId.id,
                        HomeTab.Discover,
                        groupId?.raw
                    )
                )

                else -> {
                    // Other training types are ignored
                }
            }
        }
    }

    fun onTrainingFavoriteClick() {
        throw UnsupportedOperationException("Not implemented yet !")
    }

    /**
     * Returns the launched Job, unlike the other handlers.
     */
    fun onSearchSelected() = launch {
        _navigation.emit(SearchNavigation.Quick(groupId = groupId?.raw))
    }

    private fun load(forceRefresh: Boolean) {
        launch {
            // A forced refresh asks for data with zero freshness; otherwise data up to one day old
            // is accepted.
            val freshness = if (forceRefresh) Duration.ZERO else FRESHNESS
            val request = getRequest(freshness)
            when (val response = getDiscoverInteractor.load(request)) {
                is GetDiscoverInteractor.Response.Failure -> {
                    // The mapped error gets onRefresh as its retry action, so a retry keeps the
                    // current group and forces a reload.
                    var error = discoverUiModelMapper.map(response.error)
                    error = error.copy(action = { onRefresh() })
                    _uiModel.value = DiscoverUiModel.Error(error)
                }
                is GetDiscoverInteractor.Response.Success -> {
                    // The previous sections are passed only when the state is still Content, for
                    // example during onRefresh; after setGroupId the state is Loading and null is
                    // passed.
                    _uiModel.value = discoverUiModelMapper.map(
                        response.sections,
                        groupId,
                        localeRepository.getCurrentContentLanguage(),
                        (_uiModel.value as? DiscoverUiModel.Content)?.sections
                    )

                    // Only sections whose content is Trainings are paired with their id; with four
                    // sections of which one is a carousel with other content, three pairs are
                    // loaded.
                    val trainingsSource = response.sections.mapNotNull { section ->
                        (section.content as? CatalogSectionContent.Trainings)?.let { section.sectionId to it.trainings }
                    }
                    loadTrainings(freshness, trainingsSource)

                }
                is GetDiscoverInteractor.Response.Offline -> {
                    // Offline items are fetched with infinite freshness under the Offline section
                    // id, which update routes to the OfflineContent branch.
                    _uiModel.value = discoverUiModelMapper.map(response)
                    loadTrainings(
                        Duration.INFINITE,
                        listOf(DiscoverSectionId.Offline to response.downloadedTraining)
                    )
                }
            }
        }
    }

    /**
     * A set group yields a ByGroup request, and a null group yields NoGroup; both carry the same
     * freshness.
     */
    private fun getRequest(freshness: Duration) = groupId?.let {
        GetDiscoverInteractor.Request.ByGroup(it, freshness = freshness)
    } ?: GetDiscoverInteractor.Request.NoGroup(freshness)

    private suspend fun loadTrainings(
        freshness: Duration,
        contents: List<Pair<DiscoverSectionId, List<CatalogTraining>>>
    ) {
        // Sections are fetched one at a time, in response order, and each result is merged as soon
        // as it arrives. A failed fetch becomes null through getOrNull and leaves that section
        // unchanged.
        contents.forEach {
            val request = GetDiscoverItemsInteractor.Request(it.second, freshness)
            val response = getDiscoverItemsInteractor.load(request).getOrNull()
            update(it.first, response)
        }
    }

    private fun update(
        sectionId: DiscoverSectionId,
        response: GetDiscoverItemsInteractor.Response?
    ) {
        // Failures and null responses are ignored, so the section keeps whatever the first mapping
        // produced.
        if (response !is GetDiscoverItemsInteractor.Response.Success) return

        val uiModel = _uiModel.value
        // The current state is read again here; if it changed to Loading or Error while items were
        // loading, as after setGroupId, the result is dropped.
        if (uiModel is DiscoverUiModel.Content) {
            _uiModel.value = uiModel.copy(
                sections = uiModel.sections.map { section ->
                    if (section.sectionId == sectionId) {
                        // Every section whose id equals the requested one is remapped with the
                        // response, and the other sections are kept as they are.
                        discoverUiModelMapper.map(section, response)
                    } else section
                }
            )
        } else if (uiModel is DiscoverUiModel.OfflineContent) {
            // In offline mode the whole trainings list is replaced, since only the single Offline
            // section is loaded.
            _uiModel.value = uiModel.copy(
                trainings = discoverUiModelMapper.mapTrainingToDiscoverItem(response)
            )
        }
    }

    companion object {
        /**
         * Freshness of the discover data: one day
         */
        private val FRESHNESS = 1.toDuration(DurationUnit.DAYS)
    }
}
