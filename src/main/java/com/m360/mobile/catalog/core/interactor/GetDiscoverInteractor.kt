/*
 * Builds the catalog discover screen in one of two ways. Without a group, it makes a fixed set of
 * sections from one catalog fetch. With a group, it follows that group's layout configuration and
 * loads each section concurrently. Both paths return an Either that load turns into a Response: on
 * failure it falls back to the user's downloaded trainings, and it reports the error only when
 * that fallback also fails or is empty. Program-type trainings are removed wherever the platform
 * has programs disabled, and sections are cut to the request's limit.
 */
package com.m360.mobile.catalog.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.catalog.config.CatalogConfig
import com.m360.mobile.catalog.core.boundary.CatalogRepository
import com.m360.mobile.catalog.core.entity.CatalogDiscover
import com.m360.mobile.catalog.core.entity.CatalogSectionByGroup
import com.m360.mobile.catalog.core.entity.CatalogSectionContent
import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.catalog.core.entity.CatalogWidget
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.raws
import com.m360.mobile.util.toId
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.extensions.containsAnyOf
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Holds no mutable state of its own; each load call reads every repository afresh, so repeated
 * loads on one instance are independent.
 */
class GetDiscoverInteractor(
  private val catalogRepository: CatalogRepository,
  private val accountRepository: AccountRepository,
  private val offlineContentRepository: OfflineContentRepository,
  private val sharedModeRepository: SharedModeRepository,
  private val localeRepository: LocaleRepository,
  private val configRepository: ConfigRepository,
  private val platformRepository: PlatformRepository,
) {

  sealed class Request {
    /**
     * freshness goes to the catalog fetch; limit defaults to MAX_ITEM_PER_SECTION + 1 = 5 and is
     * applied after program filtering, so a section with 8 kept trainings shows the first 5.
     */
    data class NoGroup(
      val freshness: Duration = 1.toDuration(DurationUnit.DAYS),
      val limit: Int = MAX_ITEM_PER_SECTION + 1,
    ) : Request()

    /**
     * pageIndex is forwarded to every trainings fetch; a non-null sectionId loads only that
     * section instead of the group's layout, and limit truncates every section, carousel slides
     * included.
     */
    data class ByGroup(
      val groupId: Id<Group>,
      val pageIndex: Int = 0,
      val sectionId: DiscoverSectionId? = null,
      val freshness: Duration = 1.toDuration(DurationUnit.DAYS),
      val limit: Int = MAX_ITEM_PER_SECTION + 1,
    ) : Request()
  }

  sealed class Response {
    data class Failure(val error: M360Error) : Response()
    data class Success(val sections: List<CatalogSectionByGroup>) : Response()
    /**
     * Returned when the online load failed but the user has downloaded content to show instead.
     */
    data class Offline(val downloadedTraining: List<CatalogTraining>) : Response()
  }

  /**
   * One entry per section to load: a SectionId is fetched from the catalog repository, while a
   * Widget, which only ever wraps a carousel, is built locally from its slides.
   */
  sealed class SectionByGroupRequestPayload {
    data class SectionId(val sectionId: DiscoverSectionId) : SectionByGroupRequestPayload()
    data class Widget(val widget: CatalogWidget) : SectionByGroupRequestPayload()
  }

  suspend fun load(request: Request): Response {
    val result = coroutineScope {
      when (request) {
        is Request.NoGroup -> loadWithoutGroup(request.freshness, request.limit)
        is Request.ByGroup -> loadByGroup(request)
      }
    }

    val response: Either<Response, Throwable> = when (result) {
      is Either.First -> Success(result.value)
      is Either.Second -> {
        // Fall back to the downloaded content; without any, the original error is kept
        val offlineContent: Either<List<OfflineContent>, Throwable> = when (val offlineResult = getOfflineContent()) {
          is Either.First -> try {
            // If the load failed and two courses are downloaded, the list is used; if none are,
            // the load error is thrown and caught just below, so the Failure carries the original
            // error rather than an empty-content one.
            Success(offlineResult.value.takeIf { it.isNotEmpty() } ?: throw result.value)
          } catch (e: CancellationException) {
            throw e
          } catch (e: Throwable) {
            Failure(e)
          }

          is Either.Second -> Either.second(offlineResult.value)
        }

        when (offlineContent) {
          is Either.First -> {
            // toTrainings drops elements and Rustici items and programs may be filtered out, so
            // Offline can hold an empty list even though downloaded content existed.
            val downloadedTraining = offlineContent.value.toTrainings().filterPrograms(platformRepository.withPrograms())
            Either.first(Response.Offline(downloadedTraining))
          }

          is Either.Second -> Either.second(offlineContent.value)
        }
      }
    }

    return when (response) {
      is Either.First -> response.value
      is Either.Second -> {
        // Every failure path ends here, including an offline-lookup error that replaced the load
        // error, and is converted, reported and wrapped.
        val error = response.value.toM360Error()
        report(error)
        Response.Failure(error)
      }
    }
  }

  private suspend fun loadWithoutGroup(
    freshness: Duration,
    limit: Int,
  ): Either<Response, Throwable> {
    return coroutineScope {
      // The three lookups run concurrently and all are awaited before any is checked, so when
      // several fail the error is chosen in the fixed order offline, catalog, programs flag.
      val offlineContentDeferred = async {
        getOfflineContent()
      }
      val catalogDeferred = async {
        catalogRepository.getCatalogDiscover(freshness)
      }
      val withProgramsDeferred = async {
        // withPrograms is wrapped as a success so it fits the same result chain; this branch never
        // fails.
        Either.first<Boolean, Throwable>(platformRepository.withPrograms())
      }

      val offlineContentResult = offlineContentDeferred.await()
      val catalogResult = catalogDeferred.await()
      val withProgramsResult = withProgramsDeferred.await()

      // A failing offline lookup fails the whole discover load even when the catalog itself
      // arrived.
      when (offlineContentResult) {
        is Either.Second -> Either.second(offlineContentResult.value)
        is Either.First -> when (catalogResult) {
          is Either.Second -> Either.second(catalogResult.value)
          is Either.First -> when (withProgramsResult) {
            is Either.Second -> Either.second(withProgramsResult.value)
            is Either.First -> {
              val offlineContent = offlineContentResult.value
              val catalog = catalogResult.value
              val withPrograms = withProgramsResult.value
              val newTrainings = catalog.newTrainings.filterPrograms(withPrograms).take(limit)
              // Section order is fixed: News, MostViewed, one per skill, Offline, then one per
              // external catalog.
              val sections = mutableListOf<CatalogSectionByGroup>(
                CatalogSectionByGroup(
                  id = DiscoverSectionId.News,
                  nbElements = newTrainings.size,
                  content = CatalogSectionContent.Trainings(newTrainings),
                )
              )

              sections.addMostViewed(catalog, withPrograms, limit)
              sections.addSkills(catalog, withPrograms, limit)
              // The offline section is never cut to limit, unlike the others.
              sections.addOffline(offlineContent, withPrograms)
              sections.addExternal(catalog, withPrograms, limit)

              Either.first(Response.Success(sections))
            }
          }
        }
      }
    }
  }

  /**
   * Unlike the other sections, nbElements is the catalog's own count, not the size after filtering
   * and take; a catalog reporting 12 shows at most limit trainings but still reports 12.
   */
  internal fun MutableList<CatalogSectionByGroup>.addExternal(
    catalog: CatalogDiscover,
    withPrograms: Boolean,
    limit: Int,
  ) {
    this += catalog.externalTrainingCatalogs.map { section ->
      CatalogSectionByGroup(
        id = DiscoverSectionId.ExternalCatalog(section.id),
        nbElements = section.nbElements,
        content = section.trainings.filterPrograms(withPrograms).take(limit)
          .let { CatalogSectionContent.Trainings(it) },
        name = section.name
      )
    }
  }

  /**
   * Always adds exactly one section, even when nothing is downloaded, with nbElements equal to the
   * filtered training count.
   */
  internal fun MutableList<CatalogSectionByGroup>.addOffline(
    offlineContent: List<OfflineContent>,
    withPrograms: Boolean,
  ) {
    offlineContent
      .toTrainings()
      .filterPrograms(withPrograms)
      .let {
        this += CatalogSectionByGroup(
          id = DiscoverSectionId.Offline,
          nbElements = it.size,
          content = CatalogSectionContent.Trainings(it),
        )
      }
  }

  /**
   * Section names come from each skill's translation for the device language, whereas the by-group
   * path resolves widgets with the current content language.
   */
  internal fun MutableList<CatalogSectionByGroup>.addSkills(
    catalog: CatalogDiscover,
    withPrograms: Boolean,
    limit: Int,
  ) {
    val language = localeRepository.getDeviceLanguage()
    this += catalog.skills.map {
      val trainings = it.trainings
        .filterPrograms(withPrograms)
        .take(limit)

      CatalogSectionByGroup(
        id = DiscoverSectionId.Skill(it.id),
        nbElements = trainings.size,
        content = CatalogSectionContent.Trainings(trainings),
        name = it.translations[language]!!.name
      )
    }
  }

  /**
   * Adds one section even when empty; nbElements counts only the trainings kept after filtering
   * and take.
   */
  internal fun MutableList<CatalogSectionByGroup>.addMostViewed(
    catalog: CatalogDiscover,
    withPrograms: Boolean,
    limit: Int,
  ) {
    val mostViewedTrainings = catalog.mostViewedTrainings.filterPrograms(withPrograms).take(limit)
    this += CatalogSectionByGroup(
      id = DiscoverSectionId.MostViewed,
      nbElements = mostViewedTrainings.size,
      content = CatalogSectionContent.Trainings(mostViewedTrainings),
    )
  }

  internal suspend fun loadByGroup(request: Request.ByGroup): Either<Response, Throwable> {
    return coroutineScope {
      val sections: Either<List<CatalogSectionByGroup>, Throwable> = when (val payloads = getSectionRequestPayloads(request)) {
        is Either.First -> payloads.value
          .map {
            // Each payload loads in its own coroutine; awaitAll keeps payload order, so sections
            // follow the layout's widget order, and filterNotNull drops payloads that produce no
            // section.
            async {
              loadSectionForPayload(
                freshness = request.freshness,
                pageIndex = request.pageIndex,
                payload = it,
                groupId = request.groupId
              )
            }
          }
          .awaitAll()
          .filterNotNull()
          .let { it.combine() }

        is Either.Second -> Either.second(payloads.value)
      }

      when (sections) {
        is Either.First -> Either.first(
          Response.Success(
            sections = sections.value.map { section -> section.copy(content = section.content.limit(request.limit)) }
          )
        )

        is Either.Second -> Either.second(sections.value)
      }
    }
  }

  /**
   * Keeps the content kind and only shortens its list; a limit at or above the list size keeps it
   * whole.
   */
  internal fun CatalogSectionContent.limit(limit: Int): CatalogSectionContent {
    return when (this) {
      is CatalogSectionContent.Trainings -> CatalogSectionContent.Trainings(
        trainings.take(limit)
      )

      is CatalogSectionContent.Slides -> CatalogSectionContent.Slides(
        slides.take(limit)
      )
    }
  }

  internal suspend fun getSectionRequestPayloads(request: Request.ByGroup): Either<List<SectionByGroupRequestPayload>, Throwable> {
    val withPrograms = platformRepository.withPrograms()

    // A single requested section skips the group layout
    if (request.sectionId != null) {
      val payloads: List<SectionByGroupRequestPayload> = when {
        // Requesting Programs while programs are disabled yields no payloads, which loadByGroup
        // turns into a Success with no sections rather than an error.
        withPrograms.not() && request.sectionId is DiscoverSectionId.Programs -> emptyList()
        else -> listOf(SectionByGroupRequestPayload.SectionId(request.sectionId))
      }

      return Success(payloads)
    }

    // Read only on the layout path; a disabled flag removes every carousel widget from the result.
    val isDiscoverCarouselEnabled = configRepository.getConfigValue(CatalogConfig.isDiscoverCarouselEnabled)

    return when (val layoutConfiguration = catalogRepository.getDiscoverLayoutConfiguration(request.groupId)) {
      is Either.First -> {
        val payloads = layoutConfiguration.value.widgetTypes
          .mapNotNull {
            when (it) {
              is CatalogWidget.Carousel -> {
                if (isDiscoverCarouselEnabled) {
                  SectionByGroupRequestPayload.Widget(it)
                } else {
                  null
                }
              }

              CatalogWidget.Courses,
              is CatalogWidget.Custom,
              CatalogWidget.Paths,
              -> {
                // Widget ids are resolved with the current content language, so a custom widget
                // can map to a different section id, or to none, per language.
                it.toDiscoverSectionId(localeRepository.getCurrentContentLanguage())
                  ?.let { sectionId -> SectionByGroupRequestPayload.SectionId(sectionId) }
              }

              CatalogWidget.Programs -> {
                if (withPrograms) {
                  it.toDiscoverSectionId(localeRepository.getCurrentContentLanguage())
                    ?.let { sectionId -> SectionByGroupRequestPayload.SectionId(sectionId) }
                } else {
                  null
                }
              }
            }
          }

        Either.first(payloads)
      }

      is Either.Second -> Either.second(layoutConfiguration.value)
    }
  }

  /**
   * A null result means the payload contributes no section and is filtered out by loadByGroup.
   */
  private suspend fun loadSectionForPayload(
    freshness: Duration,
    pageIndex: Int,
    groupId: Id<Group>,
    payload: SectionByGroupRequestPayload,
  ): Either<CatalogSectionByGroup, Throwable>? {
    return when (payload) {
      is SectionByGroupRequestPayload.SectionId -> {
        loadSectionIdPayload(payload.sectionId, freshness, groupId, pageIndex)
      }

      is SectionByGroupRequestPayload.Widget -> {
        loadWidgetPayload(payload.widget)
      }
    }
  }

  /**
   * Only carousels are built here, from slides already present in the layout, with no repository
   * call; the other widget kinds are never wrapped as Widget payloads and return null.
   */
  private fun loadWidgetPayload(widget: CatalogWidget): Either<CatalogSectionByGroup, Throwable>? {
    return when (widget) {
      is CatalogWidget.Carousel -> widget
        .toDiscoverSectionId(localeRepository.getCurrentContentLanguage())
        ?.let {
          Success(
            CatalogSectionByGroup(
              id = it,
              nbElements = widget.slides.size,
              content = CatalogSectionContent.Slides(widget.slides),
            )
          )
        }

      CatalogWidget.Courses,
      is CatalogWidget.Custom,
      CatalogWidget.Paths,
      CatalogWidget.Programs,
      -> {
        null
      }
    }
  }

  /**
   * A Carousel id cannot be fetched and is dropped, so a request whose sectionId is a carousel
   * returns no sections; every other id goes to getTrainingsByGroup with the page index.
   */
  private suspend fun loadSectionIdPayload(
    sectionId: DiscoverSectionId,
    freshness: Duration,
    groupId: Id<Group>,
    pageIndex: Int,
  ): Either<CatalogSectionByGroup, Throwable>? {
    return when (sectionId) {
      is DiscoverSectionId.Carousel -> null

      DiscoverSectionId.Courses,
      is DiscoverSectionId.Custom,
      is DiscoverSectionId.ExternalCatalog,
      DiscoverSectionId.Favorites,
      DiscoverSectionId.MostViewed,
      DiscoverSectionId.News,
      DiscoverSectionId.Offline,
      DiscoverSectionId.Paths,
      DiscoverSectionId.Programs,
      is DiscoverSectionId.Skill,
      -> {
        catalogRepository.getTrainingsByGroup(
          freshness = freshness,
          groupId = groupId,
          pageIndex = pageIndex,
          sectionId = sectionId
        )
      }
    }
  }

  /**
   * With withPrograms true the list passes through unchanged; otherwise only PROGRAM-type
   * trainings are removed and order is kept.
   */
  internal fun List<CatalogTraining>.filterPrograms(withPrograms: Boolean): List<CatalogTraining> {
    return this.filter { withPrograms || it.type != CatalogTraining.Type.PROGRAM }
  }

  /**
   * Runs on both paths: inside loadWithoutGroup to build the Offline section and again in load as
   * the fallback after a failed load.
   */
  internal suspend fun getOfflineContent(): Either<List<OfflineContent>, Throwable> {
    return when (val accountUserResult = accountRepository.getAccountUser(Duration.INFINITE)) {
      is Either.First -> {
        val accountUser = accountUserResult.value

        // A shared-mode failure becomes an empty list, so only the user's own downloads remain
        // rather than failing the lookup.
        val sharedModeContentIds = getVisibleSharedModeIds(accountUser).getOrDefault(emptyList())

        when (val contents = offlineContentRepository.getAll()) {
          is Either.First -> Either.first(
            contents.value.filter { it.downloadedBy.contains(accountUser.id) || it.id in sharedModeContentIds }
          )

          is Either.Second -> Either.second(contents.value)
        }
      }

      is Either.Second -> Either.second(accountUserResult.value)
    }
  }

  private fun getVisibleSharedModeIds(user: AccountUser): Either<List<String>, Throwable> {
    return try {
      // getOrThrow turns a cache failure into an exception, which the catch below converts back
      // into a Failure.
      val sharedModeContent = sharedModeRepository
        .getCachedContent(user.companyId.raw)
        .getOrThrow()

      // A course or program session is visible when its catalog groups share at least one id with
      // the user's groups; the two id lists are concatenated as they are.
      val visibleCourseIds = sharedModeContent.visibleCourses
        .filter { it.catalogGroups.containsAnyOf(user.groupIds.raws) }
        .map { it.id }
      val visibleProgramSessionIds = sharedModeContent.visibleProgramSessions
        .filter { it.catalogGroups.containsAnyOf(user.groupIds.raws) }
        .map { it.id }

      Success(visibleCourseIds + visibleProgramSessionIds)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Failure(e)
    }
  }

  private fun List<OfflineContent>.toTrainings(): List<CatalogTraining> {
    return mapNotNull { offlineContent ->
      offlineContent.toTraining()
    }
  }

  /**
   * Only courses, paths and programs have a catalog counterpart, with the id converted and the
   * type carried over; elements and both Rustici types map to null and are skipped.
   */
  private fun OfflineContent.toTraining(): CatalogTraining? {
    return when (this.type) {
      OfflineContent.Type.COURSE -> CatalogTraining(this.id.toId(), CatalogTraining.Type.COURSE)
      OfflineContent.Type.PATH -> CatalogTraining(this.id.toId(), CatalogTraining.Type.PATH)
      OfflineContent.Type.PROGRAM -> CatalogTraining(this.id.toId(), CatalogTraining.Type.PROGRAM)

      OfflineContent.Type.ELEMENT,
      OfflineContent.Type.RUSTICI_COURSE_CONTENT,
      OfflineContent.Type.RUSTICI_PLAYER,
      -> null
    }
  }

  companion object {
    private const val MAX_ITEM_TO_FETCH = 5
    /**
     * Public so callers can share it; requests default their limit to this plus one, i.e. 5.
     */
    const val MAX_ITEM_PER_SECTION = 4
  }
}
