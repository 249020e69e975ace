/*
 * Supplies the filter choices offered by search and keeps the user's current filter selection in
 * memory. Static categories are built once, at construction, with localized labels. Dynamic
 * categories come from the search API, are mapped to FilterCategory values and are cached per
 * search string and language. Each fresh API success also resets the selection so that English and
 * the requested language are preselected, while a cache hit leaves the selection untouched.
 */
package com.m360.mobile.search.data.api

import com.m360.mobile.search.core.boundary.FiltersRepository
import com.m360.mobile.search.core.model.Filter
import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.FilterSelection
import com.m360.mobile.search.core.model.defaultFilterSelection
import com.m360.mobile.util.Either
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.ui.Strings

class ApiFiltersRepository(
  private val searchApi: SearchApi,
  private val localeRepository: LocaleRepository,
) : FiltersRepository {
  /**
   * Built when the repository is constructed, so each label is resolved through mapFilterLabel
   * once and is not looked up again later.
   */
  private val staticFilters: Map<FilterCategory, List<Filter>> =
    mapOf(
      FilterCategory.ProviderSource to
        listOf(
          Filter("internal", mapFilterLabel(FilterCategory.ProviderSource, "internal")),
          Filter("external", mapFilterLabel(FilterCategory.ProviderSource, "external")),
        ),
      FilterCategory.CompletionStatus to
        listOf(
          Filter("ongoing", mapFilterLabel(FilterCategory.CompletionStatus, "ongoing")),
          Filter("notStarted", mapFilterLabel(FilterCategory.CompletionStatus, "notStarted")),
          Filter("completed", mapFilterLabel(FilterCategory.CompletionStatus, "completed")),
        ),
      FilterCategory.SessionStatus to
        listOf(
          Filter("open", mapFilterLabel(FilterCategory.SessionStatus, "open")),
          Filter("ended", mapFilterLabel(FilterCategory.SessionStatus, "ended")),
        ),
      FilterCategory.ActivityType to
        listOf(
          Filter("media", mapFilterLabel(FilterCategory.ActivityType, "media")),
          Filter("sheet", mapFilterLabel(FilterCategory.ActivityType, "sheet")),
          Filter("question", mapFilterLabel(FilterCategory.ActivityType, "question")),
        ),
    )

  /**
   * Held only in this instance; starts as the default and is replaced by saveSelectedFilters or by
   * each uncached successful dynamic-filter load.
   */
  private var selectedFilters: FilterSelection = defaultFilterSelection

  private fun mapFilterLabel(category: FilterCategory, filter: String): String =
    try {
      // The key joins the category's enum name and the raw value, e.g. ProviderSource and
      // "internal" give "search_filters_ProviderSource_internal".
      Strings.get("search_filters_${category.name}_${filter}")
    } catch (e: IllegalStateException) {
      // When the lookup throws IllegalStateException, the error is reported and the raw value
      // becomes the label, so one absent string does not stop the filters from being built.
      Logger.report(e)
      filter
    }

  /**
   * Keyed by search string and language; failed results are stored too, so a repeated key returns
   * the stored failure without calling the API again.
   */
  private val cachedDynamicFilters =
    mutableMapOf<
      Pair<String, String>,
      Either<Map<FilterCategory, List<Filter>>, Throwable>,
    >()

  /**
   * The request itself uses the device language from localeRepository; lang only forms the cache
   * key and picks the preselected language.
   */
  override suspend fun getDynamicFilters(
    searchString: String,
    lang: String,
  ): Either<Map<FilterCategory, List<Filter>>, Throwable> =
    cachedDynamicFilters[searchString to lang]
      ?: searchApi
        .searchDynamicFilters(
          query = searchString,
          lang = localeRepository.getDeviceLanguage(),
        ).map { filters ->
          filters
            .mapNotNull { (category, listFilter) ->
              val filterCategory =
                mapFilterCategory(category) ?: run {
                  // Categories without a mapping are reported and dropped, so the result only
                  // holds keys that mapFilterCategory knows.
                  Logger.report(IllegalArgumentException("Unknown dynamic filter key ($category)"))
                  return@mapNotNull null
                }
              filterCategory to
                listFilter.map { entity ->
                  Filter(
                    value = entity.value,
                    label = entity.label,
                  )
                }
            }.toMap()
        }.also {
          // Only a successful load changes the selection; a failure leaves the previous selection
          // as it was.
          if (it is Either.First) {
            // Preselect English and the requested language
            (it.value[FilterCategory.Language] ?: emptyList()).filter { (code, _) ->
              val isEnglish = code == "en"
              // Example: with lang "fr" and languages en, fr and de returned, en and fr are
              // preselected; if no Language category came back, the selection holds an empty list.
              val isDeviceLang = code == lang
              isEnglish || isDeviceLang
            }.let {
              // This replaces any saved selection with the default plus the language choice,
              // discarding other categories the user had picked.
              selectedFilters =
                defaultFilterSelection.copy(
                  selected =
                    mapOf(
                      FilterCategory.Language to it,
                    ),
                )
            }
          }
        }.also { cachedDynamicFilters[searchString to lang] = it }

  /**
   * Inverse of FilterCategory.toKey; returns null for any key outside these eight.
   */
  private fun mapFilterCategory(key: String): FilterCategory? =
    when (key) {
      "skill" -> FilterCategory.Skill
      "tag" -> FilterCategory.Tag
      "lang" -> FilterCategory.Language
      "activityType" -> FilterCategory.ActivityType
      "sessionStatus" -> FilterCategory.SessionStatus
      "externalProvider" -> FilterCategory.ExternalProvider
      "providerSource" -> FilterCategory.ProviderSource
      "completionStatus" -> FilterCategory.CompletionStatus
      else -> null
    }

  override fun getSelectedFilters(): FilterSelection = selectedFilters

  override fun saveSelectedFilters(selection: FilterSelection) {
    selectedFilters = selection
  }

  override fun getStaticFilters(): Map<FilterCategory, List<Filter>> = staticFilters
}
