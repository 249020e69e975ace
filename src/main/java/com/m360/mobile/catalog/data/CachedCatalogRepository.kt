/*
 * Turns catalog API responses (discover page, group home layout and group training search) into
 * core catalog entities, and serves them through a repository. The discover page is held in one
 * field and reused while its timestamp passes the caller's freshness check; cleanCache empties it.
 * Layout configuration and group search call their APIs on every request. API errors pass through
 * unchanged as the second side of Either. The mappers drop trainings without a type, hidden
 * widgets and widgets of unknown type.
 */
package com.m360.mobile.catalog.data

import com.m360.mobile.catalog.core.boundary.CatalogRepository
import com.m360.mobile.catalog.core.entity.CatalogDiscover
import com.m360.mobile.catalog.core.entity.CatalogExternalTrainingSection
import com.m360.mobile.catalog.core.entity.CatalogLayoutConfiguration
import com.m360.mobile.catalog.core.entity.CatalogSectionByGroup
import com.m360.mobile.catalog.core.entity.CatalogSectionContent
import com.m360.mobile.catalog.core.entity.CatalogSkill
import com.m360.mobile.catalog.core.entity.CatalogSlide
import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.catalog.core.entity.CatalogWidget
import com.m360.mobile.catalog.core.entity.Localized
import com.m360.mobile.catalog.data.api.ApiCatalogDiscover
import com.m360.mobile.catalog.data.api.ApiCatalogExternalCatalog
import com.m360.mobile.catalog.data.api.ApiCatalogSkill
import com.m360.mobile.catalog.data.api.ApiCatalogSlide
import com.m360.mobile.catalog.data.api.ApiCatalogTraining
import com.m360.mobile.catalog.data.api.ApiLayoutConfiguration
import com.m360.mobile.catalog.data.api.CatalogApi
import com.m360.mobile.catalog.data.api.LayoutConfigurationApi
import com.m360.mobile.catalog.data.api.Translation
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.data.api.url.MediaContentUrlProvider
import com.m360.mobile.search.data.api.ApiSearchTrainings
import com.m360.mobile.search.data.api.SearchApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.Translations
import com.m360.mobile.util.cache.CacheContainer
import com.m360.mobile.util.extensions.filterNotNullValues
import kotlin.time.Duration

/**
 * Gives the training type names sent to search for a section. Carousel sends no types, and Custom
 * searches all three kinds. Any other section id throws IllegalStateException through error(), so
 * getTrainingsByGroup throws instead of returning Either.second.
 */
internal fun DiscoverSectionId.toApi(): List<String> = when (this) {
    DiscoverSectionId.Courses -> listOf("courses")
    DiscoverSectionId.Paths -> listOf("paths")
    DiscoverSectionId.Programs -> listOf("programSessions")
    is DiscoverSectionId.Carousel -> emptyList()
    is DiscoverSectionId.Custom -> listOf("courses", "paths", "programSessions")
    else ->
        error("Cannot search with section id $this")
}

/**
 * Only Custom sections narrow the search by skill ids; every other section sends an empty list.
 */
internal fun DiscoverSectionId.toSkills(): List<String> =
    if (this is DiscoverSectionId.Custom) skillIds else emptyList()

/**
 * A result with a null type maps to null, and callers use mapNotNull, so such results are silently
 * left out of the section.
 */
internal fun ApiSearchTrainings.Training.toCatalogTraining(): CatalogTraining? = when (type) {
    ApiSearchTrainings.Type.paths -> CatalogTraining(
        id = Id(_id),
        type = CatalogTraining.Type.PATH,
    )
    ApiSearchTrainings.Type.courses -> CatalogTraining(
        id = Id(_id),
        type = CatalogTraining.Type.COURSE,
    )
    ApiSearchTrainings.Type.programSessions -> CatalogTraining(
        id = Id(_id),
        type = CatalogTraining.Type.PROGRAM,
    )
    null -> null
}

/**
 * Each training list keeps only entries whose collection is known. The timestamp is taken when the
 * response is mapped, not when it was requested, and getCatalogDiscover later compares this value
 * against the caller's freshness. Skills use map rather than mapNotNull because skill mapping
 * never yields null.
 */
private fun ApiCatalogDiscover.toModel() = CatalogDiscover(
    newTrainings = newTrainings.mapNotNull {
        it.toModel()
    },
    trainingsToResume = trainingsToResume.mapNotNull {
        it.toModel()
    },
    trainingsCompleted = trainingsCompleted.mapNotNull {
        it.toModel()
    },
    mostViewed = mostViewed.mapNotNull {
        it.toModel()
    },
    displayedExternalCatalogs = externalContentCatalogs.mapNotNull {
        it.toModel()
    },
    displayedSkills = displayedSkills.map {
        it.toModel()
    },
    timestamp = Timestamp.now(),
)

/**
 * A skill keeps only the trainings whose collection is known, so a skill can end up with an empty
 * training list.
 */
private fun ApiCatalogSkill.toModel() = CatalogSkill(
    id = _id,
    name = name,
    translations = mapTranslations(translations),
    trainings = elements.mapNotNull { it.toModel() },
)

// Only published languages that have a matching translation are kept
private fun ApiCatalogSkill.mapTranslations(translations: List<Translation>) =
    Translations<Localized>(
        defaultLang,
        sourceLang,
        Localized(name),
        this.translationsLangs.filter { it.published }.map { it.lang }
            .mapNotNull { langKey -> translations.firstOrNull { it.lang == langKey } }
            .associate { it.lang to Localized(it.name ?: "") },
    )

/**
 * Works the same way as the search-result mapping: a null collection gives null, and the entry is
 * dropped by the callers' mapNotNull.
 */
private fun ApiCatalogTraining.toModel(): CatalogTraining? = when (collection) {
    ApiCatalogTraining.Type.paths -> CatalogTraining(
        id = Id(_id),
        type = CatalogTraining.Type.PATH,
    )
    ApiCatalogTraining.Type.courses -> CatalogTraining(
        id = Id(_id),
        type = CatalogTraining.Type.COURSE,
    )
    ApiCatalogTraining.Type.programSessions -> CatalogTraining(
        id = Id(_id),
        type = CatalogTraining.Type.PROGRAM,
    )
    null -> null
}

/**
 * totalElements is copied from the API count, not from the mapped list. It can therefore exceed
 * trainings.size, for example when trainings without a collection are dropped.
 */
private fun ApiCatalogExternalCatalog.toModel() = CatalogExternalTrainingSection(
    id = _id,
    name = name,
    totalElements = nbElements,
    trainings = elements.mapNotNull {
        it.toModel()
    },
)

/**
 * Hidden widgets are removed before type mapping. The remaining widgets keep the order the API
 * sent them in.
 */
private fun ApiLayoutConfiguration.toModel(
    defaultLang: String,
    sourceLang: String,
    mediaContentUrlProvider: MediaContentUrlProvider,
) = CatalogLayoutConfiguration(
    widgets
        .filter { !it.hidden }
        .mapNotNull {
            // For custom sections, the name map first puts the plain title under sourceLang and
            // then adds the translations with +. A translation whose lang equals sourceLang
            // therefore replaces the plain title.
            it.toWidgetType(defaultLang, sourceLang, mediaContentUrlProvider)
        },
)

// Unknown widget types are dropped
private fun ApiLayoutConfiguration.Widget.toWidgetType(
    defaultLang: String,
    sourceLang: String,
    mediaContentUrlProvider: MediaContentUrlProvider,
): CatalogWidget? = when (type) {
    "carousel" ->
        CatalogWidget.Carousel(
            slides = slides.map { it.toModel(defaultLang, sourceLang, mediaContentUrlProvider) },
        )
    "coursesSection" ->
        CatalogWidget.Courses
    "pathsSection" ->
        CatalogWidget.Paths
    "programSessionsSection" ->
        CatalogWidget.Programs
    "customTrainingSection" ->
        CatalogWidget.Custom(
            name = title?.let { mapOf(sourceLang to it) }.orEmpty() +
                translations?.associate { it.lang to it.title }.orEmpty(),
            skillIds = filters
                .orEmpty()
                .firstOrNull {
                    // Only the first filter of type Skills supplies skill ids. Without one the
                    // widget gets an empty list, so toSkills sends no skill restriction.
                    it.type == ApiLayoutConfiguration.Widget.Filter.FilterType.Skills
                }
                ?.skillIds
                .orEmpty(),
        )
    else -> null
}

/**
 * Slide media is resolved only when both a media path and a media id are present; otherwise it is
 * null. The default content falls back to an empty title when title is null.
 */
private fun ApiCatalogSlide.toModel(
    defaultLang: String,
    sourceLang: String,
    mediaContentUrlProvider: MediaContentUrlProvider,
): CatalogSlide = CatalogSlide(
    layout = catalogSlideLayout(layout),
    hidden = hidden,
    content = Translations(
        defaultLang,
        sourceLang,
        CatalogSlide.Localized(
            title = title.orEmpty(),
            media = mediaPath?.let { url ->
                mediaId?.let { id ->
                    mediaContentUrlProvider.getMediaContent(url, Id<Media>(id))
                }
            },
            url = url,
        ),
        translations.associate {
            // A translation without a title maps to null, and filterNotNullValues then removes its
            // language entirely, even if it has media or a url.
            it.lang to it.title?.let { title ->
                CatalogSlide.Localized(
                    title = title,
                    media = it.mediaPath?.let { url ->
                        it.mediaId?.let { id ->
                            mediaContentUrlProvider.getMediaContent(url, Id<Media>(id))
                        }
                    },
                    url = it.url,
                )
            }
        }.filterNotNullValues(),
    ),
)

/**
 * Only "poster" maps to a named layout. Any other value is kept as its raw string inside Custom.
 */
private fun catalogSlideLayout(layout: String): CatalogSlide.Layout = when (layout) {
    "poster" -> CatalogSlide.Layout.Poster
    else -> CatalogSlide.Layout.Custom(layout)
}

/**
 * Keeps the last discover page in memory and reuses it while it is fresh enough; layouts and group
 * sections are always read from the API.
 */
class CachedCatalogRepository(
    private val catalogApi: CatalogApi,
    private val layoutConfigurationApi: LayoutConfigurationApi,
    private val searchApi: SearchApi,
    private val mediaContentUrlProvider: MediaContentUrlProvider,
) : CatalogRepository, CacheContainer {

    /**
     * The only mutable state. It is null before the first successful load and after cleanCache.
     */
    private var cachedDiscover: CatalogDiscover? = null

    /**
     * After this call, the next getCatalogDiscover reaches the API whatever freshness it passes.
     */
    override fun cleanCache() {
        cachedDiscover = null
    }

    override suspend fun getCatalogDiscover(freshness: Duration): Either<CatalogDiscover, Throwable> {
        // A cached page whose timestamp passes isFreshEnough for the given duration is returned
        // without any network call.
        cachedDiscover?.takeIf { it.timestamp.isFreshEnough(freshness) }?.let { return Either.first(it) }
        // On success the new model replaces the cache. On failure the old entry is kept but not
        // returned, so a later call with a looser freshness can still use it.
        return when (val result = catalogApi.getCatalogDiscover()) {
            is Either.First -> result.value.toModel().also { cachedDiscover = it }.let { Either.first(it) }
            is Either.Second -> Either.second(result.value)
        }
    }

    /**
     * The response's own defaultLang and sourceLang are passed down to every widget and slide it
     * contains. The result is never cached.
     */
    override suspend fun getDiscoverLayoutConfiguration(groupId: Id<Group>): Either<CatalogLayoutConfiguration, Throwable> =
        when (val result = layoutConfigurationApi.getGroupHomeLayoutConfiguration(groupId)) {
            is Either.First -> Either.first(
                result.value.toModel(result.value.defaultLang, result.value.sourceLang, mediaContentUrlProvider),
            )
            is Either.Second -> Either.second(result.value)
        }

    /**
     * freshness is accepted but not used here, so every call searches. nbElements is the API's
     * total count, while content holds only the mapped results of the requested page, minus
     * results without a type. name is set only for Custom sections. Sections rejected by toApi
     * throw before any request is made.
     */
    override suspend fun getTrainingsByGroup(
        freshness: Duration,
        groupId: Id<Group>,
        pageIndex: Int,
        sectionId: DiscoverSectionId,
    ): Either<CatalogSectionByGroup, Throwable> =
        when (
            val result = searchApi.searchTrainingByGroupId(
                groupId = groupId,
                types = sectionId.toApi(),
                pageIndex = pageIndex,
                skills = sectionId.toSkills(),
            )
        ) {
            is Either.First -> Either.first(
                CatalogSectionByGroup(
                    id = sectionId,
                    nbElements = result.value.count,
                    content = CatalogSectionContent.Trainings(result.value.results.mapNotNull { it.toCatalogTraining() }),
                    name = (sectionId as? DiscoverSectionId.Custom)?.title,
                ),
            )
            is Either.Second -> Either.second(result.value)
        }
}
