package com.m360.mobile.search.data.api

import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.QuickSearchItem
import com.m360.mobile.search.core.model.QuickSearchSection
import com.m360.mobile.search.data.api.entity.ApiQuickSearchActivityResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchCourseResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchPathResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchProgramSessionResults

private const val DEFAULT_PAGE_SIZE = 25

/**
 * Keys sent to and received from the API. They must mirror mapFilterCategory in
 * ApiFiltersRepository.
 */
internal fun FilterCategory.toKey(): String =
  when (this) {
    FilterCategory.Skill -> "skill"
    FilterCategory.Tag -> "tag"
    FilterCategory.Language -> "lang"
    FilterCategory.ActivityType -> "activityType"
    FilterCategory.SessionStatus -> "sessionStatus"
    FilterCategory.ExternalProvider -> "externalProvider"
    FilterCategory.ProviderSource -> "providerSource"
    FilterCategory.CompletionStatus -> "completionStatus"
  }

/**
 * The limit is applied before invalid items are dropped. For example, a limit of 5 with 2
 * incomplete items yields 3 results. totalResults always stays the server total.
 */
private fun ApiQuickSearchCourseResults.toSection(resultLimit: Int? = null): QuickSearchSection<QuickSearchItem.Course> {
  val limitedResults = if (resultLimit != null) results.take(resultLimit) else results
  return QuickSearchSection(
    results =
      limitedResults.mapNotNull { result ->
        result.toEntity()
      },
    totalResults = totalResults,
  )
}

/**
 * Same limit-then-drop order as the course section.
 */
private fun ApiQuickSearchPathResults.toSection(resultLimit: Int? = null): QuickSearchSection<QuickSearchItem.Path> {
  val limitedResults = if (resultLimit != null) results.take(resultLimit) else results
  return QuickSearchSection(
    results =
      limitedResults.mapNotNull { result ->
        result.toEntity()
      },
    totalResults = totalResults,
  )
}

/**
 * Same limit-then-drop order as the course section.
 */
private fun ApiQuickSearchProgramSessionResults.toSection(
  resultLimit: Int? = null,
): QuickSearchSection<QuickSearchItem.ProgramSession> {
  val limitedResults = if (resultLimit != null) results.take(resultLimit) else results
  return QuickSearchSection(
    results =
      limitedResults.mapNotNull { result ->
        result.toEntity()
      },
    totalResults = totalResults,
  )
}

/**
 * Same limit-then-drop order. Items missing a type or course id also count toward the limit.
 */
private fun ApiQuickSearchActivityResults.toSection(resultLimit: Int? = null): QuickSearchSection<QuickSearchItem.Activity> {
  val limitedResults = if (resultLimit != null) results.take(resultLimit) else results
  return QuickSearchSection(
    results =
      limitedResults.mapNotNull { result ->
        result.toEntity()
      },
    totalResults = totalResults,
  )
}
