/*
 * Drives the UI state of one discover section, appending pages of trainings as they load. start
 * stores the section id, title and optional group, resets the state to Loading and calls loadMore.
 * loadMore launches at most one request at a time in the UI scope. It picks the matching section
 * from the response and passes its trainings to loadTrainings, which maps them and appends them to
 * the current Content. A failure at either stage sets an Error state, and onTryAgainClick resets
 * the paging and reloads. start must run before loadMore, since sectionId and title are lateinit.
 */
package com.m360.mobile.catalog.ui.presenter

import com.m360.mobile.catalog.core.entity.CatalogSectionContent
import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.catalog.core.interactor.GetDiscoverInteractor
import com.m360.mobile.catalog.core.interactor.GetDiscoverItemsInteractor
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.catalog.ui.model.DiscoverSingleSectionUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.reportFailure
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class DiscoverSectionPresenter(
    uiScope: CoroutineScope,
    private val getDiscoverInteractor: GetDiscoverInteractor,
    private val getDiscoverItemsInteractor: GetDiscoverItemsInteractor,
    private val discoverUiModelMapper: DiscoverUiModelMapper
) : CoroutineScope by uiScope {

    private var groupId: Id<Group>? = null
    /**
     * Sent with ByGroup requests. It is incremented after every finished load, even a failed one.
     */
    private var pageIndex = 0
    private lateinit var sectionId: DiscoverSectionId
    private lateinit var title: String

    private val _uiModel = MutableStateFlow<DiscoverSingleSectionUiModel>(DiscoverSingleSectionUiModel.Loading)
    val uiModel: KmpStateFlow<DiscoverSingleSectionUiModel> = KmpStateFlow(_uiModel)
    /**
     * Set false while a load runs and set true again only when loadTrainings succeeds. After an
     * error, loadMore does nothing until onTryAgainClick.
     */
    private var canLoadMore = true

    /**
     * Null unless the state is Content, for example while Loading or Error.
     */
    private val data: DiscoverSingleSectionUiModel.Content?
        get() = _uiModel.value as? DiscoverSingleSectionUiModel.Content

    fun start(sectionId: DiscoverSectionId, title: String, groupId: Id<Group>?) {
        this.sectionId = sectionId
        this.groupId = groupId
        this.title = title
        _uiModel.value = DiscoverSingleSectionUiModel.Loading
        loadMore()
    }

    fun loadMore() {
        // Stops once the last Content reported no further page. While Loading or Error, data is
        // null, so this check passes.
        if (data?.loadMore == false) return
        if (canLoadMore) {
            canLoadMore = false
            launch {
                val request = if (groupId != null) {
                    GetDiscoverInteractor.Request.ByGroup(
                        groupId = groupId!!,
                        pageIndex = pageIndex,
                        sectionId = sectionId,
                        limit = Int.MAX_VALUE,
                    )
                } else {
                    GetDiscoverInteractor.Request.NoGroup(
                        limit = Int.MAX_VALUE,
                    )
                }
                val response = getDiscoverInteractor.load(request)
                when (response) {
                    is GetDiscoverInteractor.Response.Success -> {
                        val outcome = try {
                            // Match the section by id, or by title as a fallback
                            val section = response.sections.first { it.sectionId == sectionId || it.name == title }
                            // The cast throws if the section holds other content; like a failed
                            // first() above, this is caught below and shown as an error.
                            val trainings = (section.content as CatalogSectionContent.Trainings).trainings
                            // Without a group every load returns the same items, so no further page is offered.
                            loadTrainings(trainings, if (groupId != null) section.nbElements else 0, freshness = 1.days)
                            Success(Unit)
                        } catch (e: CancellationException) {
                            // Rethrown so that cancelling the scope stops the coroutine instead of
                            // being shown as an error.
                            throw e
                        } catch (e: Throwable) {
                            Failure(e)
                        }
                        // Either.Second carries the caught throwable. On success the state is
                        // whatever loadTrainings set.
                        if (outcome is Either.Second) {
                            _uiModel.value = DiscoverSingleSectionUiModel.Error(
                                reason = discoverUiModelMapper.map(outcome.value.toM360Error())
                            )
                        }
                        outcome.reportFailure()
                    }

                    is GetDiscoverInteractor.Response.Failure -> {
                        _uiModel.value = DiscoverSingleSectionUiModel.Error(
                            reason = discoverUiModelMapper.map(response.error)
                        )
                    }

                    is GetDiscoverInteractor.Response.Offline -> {
                        // Offline results use the default totalItems of 0, so the resulting
                        // Content offers no further page.
                        loadTrainings(response.downloadedTraining, freshness = Duration.INFINITE)
                    }
                }
                pageIndex++
            }
        }
    }

    fun onTryAgainClick() {
        // Loading also makes data null, so the retried page starts from an empty list instead of
        // being appended to old items.
        pageIndex = 0
        canLoadMore = true
        _uiModel.value = DiscoverSingleSectionUiModel.Loading
        loadMore()
    }

    private suspend fun loadTrainings(
        trainings: List<CatalogTraining>,
        totalItems: Int = 0,
        freshness: Duration,
    ) {
        val trainingsRequest = GetDiscoverItemsInteractor.Request(
            catalogTrainings = trainings,
            trainingsFreshness = freshness,
            userCatalogTrainings = null,
        )

        val itemsResult = getDiscoverItemsInteractor.load(trainingsRequest)
        (itemsResult.getOrNull() as? GetDiscoverItemsInteractor.Response.Success)?.let { discoverItems ->
            val trainings = discoverUiModelMapper.mapTrainingToDiscoverItem(discoverItems)
            val currentTrainings = data?.trainings.orEmpty()
            val newTrainings = currentTrainings + trainings
            // Example: 20 shown plus 10 new gives 30. With 45 elements in the section, 30 < 45, so
            // loadMore is true. With totalItems 0 it is always false.
            val loadMore = newTrainings.size < totalItems
            _uiModel.value = DiscoverSingleSectionUiModel.Content(
                trainings = newTrainings,
                loadMore = loadMore,
            )
            canLoadMore = true
        } ?: run {
            // Either.First here holds a non-Success response and is cast to Failure; Either.Second
            // holds a throwable. canLoadMore stays false on this path.
            val error = when (itemsResult) {
                is Either.First -> (itemsResult.value as GetDiscoverItemsInteractor.Response.Failure).error
                is Either.Second -> itemsResult.value.toM360Error()
            }
            _uiModel.value = DiscoverSingleSectionUiModel.Error(reason = discoverUiModelMapper.map(error))
        }
    }
}
