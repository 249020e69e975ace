/*
 * Runs a full or per-type search and turns the search hits into loaded domain objects with their
 * authors. execute reads the stored filters and queries the search repository; for a detail search
 * it narrows the filters to one type and optionally one group. handleResult then fetches every
 * path, program session, course and activity hit by id with a one-day ttl. It then loads the
 * authors of the loaded entities and gathers every error met along the way. The outcome is a
 * Failure, an Empty or a Success that may still carry partial errors.
 */
package com.m360.mobile.search.core.interactor

import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.search.core.boundary.FiltersRepository
import com.m360.mobile.search.core.boundary.QuickSearchRepository
import com.m360.mobile.search.core.model.FilterGroup
import com.m360.mobile.search.core.model.FilterSelection
import com.m360.mobile.search.core.model.FilterType
import com.m360.mobile.search.core.model.QuickSearchResult
import com.m360.mobile.search.core.model.SearchCourseElement
import com.m360.mobile.search.core.model.SearchV2Result
import com.m360.mobile.search.core.model.SearchV2Section
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.core.model.withType
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.combine
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.toId
import kotlin.time.Duration.Companion.days

/**
 * Per-category item count for a FullSearch, which always asks for page 1.
 */
private const val SEARCH_LIMIT = 3

class SearchV2Interactor internal constructor(
    private val searchResultsRepository: QuickSearchRepository,
    private val filtersRepository: FiltersRepository,
    private val pathRepository: PathRepository,
    private val userRepository: UserRepository,
    private val programRepository: ProgramRepository,
    private val courseRepository: CourseRepository,
    private val courseElementRepository: CourseElementRepository,
    private val platformRepository: PlatformRepository,
) {


    suspend fun execute(request: Request): Response {
        val filters = filtersRepository.getSelectedFilters()
        // A detail search replaces the selected filters with those of the requested type. The
        // stored group context is replaced too: by one selected group with an empty name when
        // groupId is given, otherwise by null.
        val quickSearchResult = when (request) {
            is Request.DetailSearch -> searchResultsRepository.getQuickSearchResults(
                searchString = request.query,
                sort = request.sort,
                filters = filters
                    .copy(
                        selected = filters.selected.withType(request.type),
                        type = request.type,
                        context = request.groupId?.let { listOf(FilterGroup.SelectedGroup(Id(it), "") to true) },
                    ),
                limitPerCategory = request.pageSize,
                page = request.currentPage,
                withPrograms = platformRepository.withPrograms(),
            )

            is Request.FullSearch -> searchResultsRepository.getQuickSearchResults(
                searchString = request.query,
                sort = request.sort,
                filters = filters,
                limitPerCategory = SEARCH_LIMIT,
                page = 1,
                withPrograms = platformRepository.withPrograms(),
            )
        }
        // Only a failure of the whole search call ends here; failures inside single categories are
        // handled later in handleResult.
        return when (quickSearchResult) {
            is Either.First -> handleResult(filters, request, quickSearchResult.value)
            is Either.Second -> quickSearchResult.value.toM360Error().let {
                it.report()
                Response.Failure(filters.count(), it)
            }
        }
    }


    /**
     * Entity loads run one after another, category by category, and author lookup must come after
     * them because it reads the loaded entities' author ids.
     */
    private suspend fun handleResult(
        filters: FilterSelection,
        request: Request,
        quickSearchResult: QuickSearchResult
    ): Response {
        val paths = getPathsWithErrors(quickSearchResult)
        val programs = getProgramsWithErrors(quickSearchResult)
        val courses = getCoursesWithErrors(quickSearchResult)
        val activities = getCourseElementsWithErrors(quickSearchResult)
        val authorIds = getUsers(paths.results, programs.results, courses.results)
        // Errors are concatenated in a fixed order: paths, programs, courses, activities, then
        // users. Failure below reports only the first of them.
        val errors =
            paths.errors + programs.errors + courses.errors + activities.errors + extractUsersError(
                authorIds
            )
        return when {
            // When nothing loaded in any category, the outcome depends on errors. With at least
            // one error it is a Failure; with none it is Empty. For example, a path section error
            // and three empty categories give Failure with that path error.
            paths.results.isEmpty() && programs.results.isEmpty() && courses.results.isEmpty() && activities.results.isEmpty() && errors.isNotEmpty() -> Response.Failure(
                filters.count(),
                errors.first(),
            )

            // Anything loaded in any category gives Success. Each section's total comes from the
            // search result, or 0 if that section failed. The total can exceed the loaded list,
            // since the list is capped by the per-category limit and by fetches that failed.
            paths.results.isEmpty() && programs.results.isEmpty() && courses.results.isEmpty() && activities.results.isEmpty() -> Response.Empty(
                filters.count(),
            )

            else -> Response.Success(
                query = request.query,
                searchResult = SearchV2Result(
                    paths = SearchV2Section.Paths(
                        paths.results,
                        quickSearchResult.paths.getOrNull()?.totalResults ?: 0,
                    ),
                    programs = SearchV2Section.Programs(
                        programs.results,
                        quickSearchResult.programSessions.getOrNull()?.totalResults ?: 0
                    ),
                    courses = SearchV2Section.Courses(
                        courses.results,
                        quickSearchResult.courses.getOrNull()?.totalResults ?: 0,
                    ),
                    activities = SearchV2Section.Activities(
                        activities.results,
                        quickSearchResult.activities.getOrNull()?.totalResults ?: 0,
                    ),
                    users = authorIds.getOrDefault(emptyMap()),
                ),
                errors = errors,
                filtersCount = filters.count(),
            )
        }
    }

    /**
     * A failed section adds one error and no results. For a successful section each hit's original
     * id is fetched. A failing fetch adds an error and drops that hit, so three hits with the
     * second failing give two paths and one error, in hit order.
     */
    private suspend fun getPathsWithErrors(quickSearchResult: QuickSearchResult): ResourceResult<Path> {
        val errors = mutableListOf<M360Error>()
        val results = buildList {
            val result = quickSearchResult.paths
            if (result is Either.Second) {
                errors += result.value.toM360Error()
            }
            if (result is Either.First) {
                result.value.results.forEach { path ->
                    pathRepository.getPath(path.originalId.toId(), 1.days)
                        .also {
                            if (it is Either.Second) {
                                errors += it.value.toM360Error()
                            }
                        }
                        .getOrNull()
                        ?.let(::add)
                }
            }
        }
        return ResourceResult(results, errors)
    }

    /**
     * Same scheme as for paths: one error for a failed section, then one fetch per hit, keeping
     * the loaded sessions and collecting the errors of failed fetches.
     */
    private suspend fun getProgramsWithErrors(quickSearchResult: QuickSearchResult): ResourceResult<ProgramSession> {
        val errors = mutableListOf<M360Error>()
        val results = buildList {
            val result = quickSearchResult.programSessions
            if (result is Either.Second) {
                errors += result.value.toM360Error()
            }
            if (result is Either.First) {
                result.value.results.forEach { programSession ->
                    programRepository.getProgramSession(
                        programSession.originalId.toId(),
                        1.days
                    )
                        .also {
                            if (it is Either.Second) {
                                errors += it.value.toM360Error()
                            }
                        }
                        .getOrNull()
                        ?.let(::add)
                }
            }
        }
        return ResourceResult(results, errors)
    }

    /**
     * Same scheme again for courses; results keep the order of the search hits minus any hit whose
     * fetch failed.
     */
    private suspend fun getCoursesWithErrors(quickSearchResult: QuickSearchResult): ResourceResult<Course> {
        val errors = mutableListOf<M360Error>()
        val results = buildList {
            val result = quickSearchResult.courses
            if (result is Either.Second) {
                errors += result.value.toM360Error()
            }
            if (result is Either.First) {
                result.value.results.forEach { course ->
                    courseRepository.getCourse(course.originalId.toId(), 1.days)
                        .also {
                            if (it is Either.Second) {
                                errors += it.value.toM360Error()
                            }
                        }
                        .getOrNull()
                        ?.let(::add)
                }
            }
        }
        return ResourceResult(results, errors)
    }

    /**
     * Activities are looked up by the hit's type as well as its id. Each loaded element is wrapped
     * with the hit's own name and courseId, so the search's name and course reference travel with
     * it.
     */
    private suspend fun getCourseElementsWithErrors(quickSearchResult: QuickSearchResult): ResourceResult<SearchCourseElement> {
        val errors = mutableListOf<M360Error>()
        val results = buildList {
            val result = quickSearchResult.activities
            if (result is Either.Second) {
                errors += result.value.toM360Error()
            }
            if (result is Either.First) {
                result.value.results.forEach {
                    // Inside run the hit is the receiver for type, originalId, name and courseId,
                    // while add still targets the list being built.
                    it.run {
                        courseElementRepository.getCourseElement(
                            type,
                            originalId.toId(),
                            1.days
                        ).also { element ->
                            if (element is Either.Second) {
                                errors += element.value.toM360Error()
                            }
                            if (element is Either.First) {
                                add(SearchCourseElement(name, courseId, element.value))
                            }
                        }
                    }
                }
            }
        }
        return ResourceResult(results, errors)
    }

    /**
     * Author ids from all three lists are merged into a set, so a user who wrote several items is
     * requested once. Null ids from programs and courses are skipped. combine turns the
     * repository's answer into one Either of an id-to-user map or a throwable.
     */
    private suspend fun getUsers(
        paths: List<Path>,
        programs: List<ProgramSession>,
        courses: List<Course>
    ): Either<Map<Id<User>, User>, Throwable> {
        return userRepository.getUsers(
            authorIds = buildList {
                paths.mapTo(this) { it.authorId }
                // Program sessions hold the author id as a nullable value that must be converted
                // with toId, unlike paths and courses.
                programs.mapNotNullTo(this) { it.authorId?.toId() }
                courses.mapNotNullTo(this) { it.authorId }
            }.toSet(),
            ttl = 1.days,
        ).combine()
    }

    /**
     * Gives a one-element list when the author lookup failed and an empty list otherwise, so it
     * can be appended to the other errors.
     */
    private fun extractUsersError(usersOutcome: Either<Map<Id<User>, User>, Throwable>): List<M360Error> =
        usersOutcome.secondOrNull?.let {
            listOf(it.toM360Error())
        } ?: emptyList<M360Error>()

    sealed class Request {
        abstract val query: String
        abstract val sort: Sort

        // A search limited to one FilterType with paging; defaults are ten items on page 1, with
        // no group restriction.
        data class DetailSearch(
            override val query: String,
            override val sort: Sort,
            val type: FilterType,
            val pageSize: Int = 10,
            val currentPage: Int = 1,
            val groupId: String? = null,
        ) : Request()

        data class FullSearch(
            override val query: String,
            override val sort: Sort,
        ) : Request()
    }

    /**
     * Loaded items of one category together with every error met while searching or loading that
     * category.
     */
    private data class ResourceResult<R>(
        val results: List<R> = emptyList(),
        val errors: List<M360Error>,
    )

    sealed class Response {

        /**
         * Sections hold whatever loaded; errors lists the failures of the other sections and
         * fetches, so a Success can be partial.
         */
        data class Success(
            val query: String,
            val searchResult: SearchV2Result,
            val errors: List<M360Error>,
            val filtersCount: Int,
        ) : Response()

        /**
         * filtersCount defaults to 0, but both places in this class that build a Failure pass the
         * count of the stored selection.
         */
        data class Failure(
            val filtersCount: Int = 0,
            val error: M360Error,
        ) : Response()

        /**
         * Nothing loaded and no error seen; only the filter count is carried.
         */
        data class Empty(val filtersCount: Int) : Response()
    }
}
