/*
 * Runs a quick search across courses, paths, program sessions and activities and assembles the
 * per-type results into one QuickSearchResult. For each call, the selection, sort and paging are
 * turned into one API query per type, and only the categories listed for that type in
 * filtersStructure are sent. Requested types are fetched concurrently with async, while
 * unrequested ones start lazily, are cancelled and are replaced by empty successes. Each section
 * keeps its own success or failure, and the whole call fails only when all four sections failed.
 */
package com.m360.mobile.search.data.api

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.search.core.boundary.QuickSearchRepository
import com.m360.mobile.search.core.model.Filter
import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.FilterGroup
import com.m360.mobile.search.core.model.FilterSelection
import com.m360.mobile.search.core.model.FilterType
import com.m360.mobile.search.core.model.QuickSearchItem
import com.m360.mobile.search.core.model.QuickSearchResult
import com.m360.mobile.search.core.model.QuickSearchSection
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.core.model.filtersStructure
import com.m360.mobile.search.data.api.entity.ApiQuickSearchActivityResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchCourseResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchPathResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchProgramSessionResults
import com.m360.mobile.search.data.api.entity.ApiSearchQuery
import com.m360.mobile.search.data.api.entity.ApiSearchQuery.SortParams
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.exceptionOrNull
import com.m360.mobile.util.isFailure
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Page size sent when the caller gives no per-category limit.
 */
private const val DEFAULT_PAGE_SIZE = 25

/**
 * Request-side key for each category, mirroring the key mapping used when reading dynamic filters.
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
 * Trims to the limit before mapping, so entries dropped for missing fields make the section
 * shorter than the limit: with limit 3 and the second of five results lacking a name, two items
 * remain. totalResults still reports the server's count.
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

internal class ApiQuickSearchRepository(
    private val searchApi: SearchApi,
) : QuickSearchRepository {
    override suspend fun getQuickSearchResults(
        searchString: String,
        sort: Sort,
        filters: FilterSelection,
        limitPerCategory: Int?,
        page: Int,
        withPrograms: Boolean,
    ): Either<QuickSearchResult, Throwable> = coroutineScope {
        val courseQuery = mapQueryParams(sort, limitPerCategory, page, filters, searchString, FilterType.Courses)
        val pathQuery = mapQueryParams(sort, limitPerCategory, page, filters, searchString, FilterType.Paths)
        val programQuery = mapQueryParams(sort, limitPerCategory, page, filters, searchString, FilterType.ProgramSessions)
        val activitesQuery = mapQueryParams(sort, limitPerCategory, page, filters, searchString, FilterType.Activities)

        // FilterType.All selects every type; program sessions additionally require withPrograms.
        val isCourseSearch = filters.type in listOf(FilterType.All, FilterType.Courses)
        val isPathSearch = filters.type in listOf(FilterType.All, FilterType.Paths)
        val isProgramSearch = withPrograms && filters.type in listOf(FilterType.All, FilterType.ProgramSessions)
        val isActivitiesSearch = filters.type in listOf(FilterType.All, FilterType.Activities)

        // Requested searches start at once and run in parallel; the rest are created LAZY, so
        // cancelling them below means their API call never runs.
        val courses = async(start = isCourseSearch.coroutineStart()) { searchApi.searchCourses(courseQuery) }
        val paths = async(start = isPathSearch.coroutineStart()) { searchApi.searchPaths(pathQuery) }
        val programs = async(start = isProgramSearch.coroutineStart()) { searchApi.searchProgramSessions(programQuery) }
        val activities = async(start = isActivitiesSearch.coroutineStart()) { searchApi.searchActivities(activitesQuery) }

        // A skipped type counts as an empty success, so it never makes the overall call fail.
        val apiCourse = if (!isCourseSearch) {
            courses.cancel()
            Success(ApiQuickSearchCourseResults.empty())
        } else {
            courses.await()
        }

        val apiPath = if (!isPathSearch) {
            paths.cancel()
            Success(ApiQuickSearchPathResults.empty())
        } else {
            paths.await()
        }

        val apiProgram = if (!isProgramSearch) {
            programs.cancel()
            Success(ApiQuickSearchProgramSessionResults.empty())
        } else {
            programs.await()
        }

        val apiActivities = if (!isActivitiesSearch) {
            activities.cancel()
            Success(ApiQuickSearchActivityResults.empty())
        } else {
            activities.await()
        }

        val results = listOf(apiCourse, apiPath, apiProgram, apiActivities)
        // Since skipped types are successes, this can only be true when all four types were
        // requested and each request failed.
        val isAnError = results.all { it.isFailure }
        when {
            // The course failure is returned; its exception cannot be null here because every
            // result, the course one included, is a failure.
            isAnError -> Failure(apiCourse.exceptionOrNull()!!)
            else -> {
                // Partial failures pass through, because each section keeps its own Either; for
                // example, failed paths sit beside successful courses.
                val course = apiCourse.map { it.toSection(limitPerCategory) }
                val path = apiPath.map { it.toSection(limitPerCategory) }
                val program = apiProgram.map { it.toSection(limitPerCategory) }
                val activity = apiActivities.map { it.toSection(limitPerCategory) }

                Success(QuickSearchResult(
                    courses = course,
                    paths = path,
                    programSessions = program,
                    activities = activity
                ))
            }
        }
    }

    // Searches that are not requested start lazily so they can be cancelled without running
    private fun Boolean.coroutineStart(): CoroutineStart {
        return when {
            this -> CoroutineStart.DEFAULT
            else -> CoroutineStart.LAZY
        }
    }

    /**
     * Size falls back to DEFAULT_PAGE_SIZE when limitPerCategory is null, so the same limit both
     * sizes the request and trims the section in toSection.
     */
    private fun mapQueryParams(
        sort: Sort,
        limitPerCategory: Int?,
        page: Int = 1,
        filters: FilterSelection,
        searchString: String,
        type: FilterType,
    ): ApiSearchQuery {
        val sortParams = sort.mapSortParams()
        val pageParams = ApiSearchQuery.PageParams(
            size = limitPerCategory ?: DEFAULT_PAGE_SIZE,
            current = page
        )

        return ApiSearchQuery(
            query = searchString,
            sort = sortParams,
            filters = filters.mapFilterParams(type),
            page = pageParams
        )
    }

    private fun FilterSelection.mapFilterParams(
        type: FilterType
    ): Map<String, List<String>> {
        // Only the first checked context entry that is a SelectedGroup is sent, as "group" with
        // its raw id; with none checked or a null context, this part is empty.
        val context =
            context
                ?.filter { it.second }
                ?.map { it.first }
                ?.filterIsInstance<FilterGroup.SelectedGroup>()
                ?.firstOrNull()
                ?.groupId
                ?.let {
                    mapOf("group" to listOf(it.raw))
                } ?: emptyMap()

        // A type missing from filtersStructure gets no category filters at all, only the group
        // context.
        val filters = filtersStructure[type] ?: emptyList()
        // Keeps the categories allowed for this type, converts them to API keys and values, and
        // drops empty lists. For example, a Language selection of en and fr becomes "lang" to
        // ["en", "fr"] when Language is allowed for the type.
        return context + selected
            .filterKeys { it in filters }
            .map { entry -> entry.key.toKey() to entry.value.map { it.value } }
            .filter { it.second.isNotEmpty() }
            .toMap()
    }

    /**
     * MostRelevant sends no sort params; the other options pick name or creation date with a
     * direction.
     */
    private fun Sort.mapSortParams(): SortParams? {
        return when (this) {
            Sort.MostRelevant -> null
            Sort.MostRecent -> SortParams(
                field = SortParams.Field.CreatedAt,
                order = SortParams.Order.Desc
            )

            Sort.AtoZ -> SortParams(
                field = SortParams.Field.Name,
                order = SortParams.Order.Asc
            )

            Sort.ZtoA -> SortParams(
                field = SortParams.Field.Name,
                order = SortParams.Order.Desc
            )
        }
    }
}
