/*
 * Turns a mixed list of API search hits into the domain SearchResults, keeping the API order and
 * count. map dispatches each hit by its concrete type to a private builder. Courses and paths take
 * their author straight from the hit's author id, while programs look theirs up through the
 * summarized program. Paths draw name, image, certificate and progress from the preloaded path and
 * tracking maps rather than from the hit itself. Activity hits missing a field yield null and are
 * dropped by mapNotNull, so the mapped list can be shorter than the API list.
 */
package com.m360.android.search.data.api.mapper

import com.m360.android.core.program.core.entity.SummarizedProgram
import com.m360.android.search.core.entity.SearchResults
import com.m360.android.search.core.entity.SearchResultsActivity
import com.m360.android.search.core.entity.SearchResultsCount
import com.m360.android.search.core.entity.SearchResultsCourse
import com.m360.android.search.core.entity.SearchResultsPath
import com.m360.android.search.core.entity.SearchResultsProgram
import com.m360.mobile.course.data.api.toCourseElementType
import com.m360.mobile.course.data.toModel
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.search.data.api.entity.ApiPolymorphicSearchResults
import com.m360.mobile.search.data.api.entity.ApiSearchResultActivity
import com.m360.mobile.search.data.api.entity.ApiSearchResultCourse
import com.m360.mobile.search.data.api.entity.ApiSearchResultPath
import com.m360.mobile.search.data.api.entity.ApiSearchResultProgram
import com.m360.mobile.training.data.api.toTrainingProgress
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

import javax.inject.Inject

class SearchResultsMapper @Inject constructor() {
    fun map(
        apiResults: ApiPolymorphicSearchResults,
        programsMap: Map<String, SummarizedProgram>,
        paths: Map<String, Path>,
        pathTrackings: Map<String, PathTracking>,
        usersMap: Map<Id<User>, User>,
    ): SearchResults {
        // The API's count is wrapped unchanged, so it is not reduced by activity hits dropped
        // below.
        val count = SearchResultsCount(apiResults.count)
        val results = apiResults.results.mapNotNull {
            // An unknown author id gives a null author rather than a failure. For a path hit,
            // getValue throws NoSuchElementException when there is no preloaded path or tracking
            // entry, so callers must load both for every path id.
            when (it) {
                is ApiSearchResultCourse ->
                    mapCourse(
                        course = it,
                        author = it.author?.let { authorId ->
                            usersMap[authorId.toId()]
                        },
                    )

                is ApiSearchResultProgram ->
                    mapProgram(
                        it,
                        getAuthor(programsMap, usersMap, it),
                    )

                is ApiSearchResultActivity -> mapActivities(it)

                is ApiSearchResultPath ->
                    mapPath(
                        path = paths.getValue(it._id),
                        pathTracking = pathTrackings.getValue(it._id),
                        author = it.author?.let { authorId ->
                            usersMap[authorId.toId()]
                        },
                    )
            }
        }
        return SearchResults(
            resultsCount = count,
            sortedResults = results,
        )
    }

    private fun SearchResultsMapper.mapProgram(
        program: ApiSearchResultProgram,
        author: User?,
    ) = SearchResultsProgram(
        id = program._id,
        name = program.name,
        author = author,
        progress = program.getMappedUserSessionProgress(),
    )

    /**
     * Goes through the summarized program to find the author id, so programsMap must hold every
     * program hit's id or getValue throws; a user missing from usersMap gives a null author.
     */
    private fun SearchResultsMapper.getAuthor(
        programsMap: Map<String, SummarizedProgram>,
        usersMap: Map<Id<User>, User>,
        program: ApiSearchResultProgram,
    ) = usersMap[programsMap.getValue(program._id).authorId.toId()]

    /**
     * The name comes from the default translation, and hasCertificate is true exactly when a
     * certificate outline id is set.
     */
    private fun mapPath(
        path: Path,
        pathTracking: PathTracking,
        author: User?,
    ) = SearchResultsPath(
        id = path.id.raw,
        name = path.translations.default.name,
        libraryImage = path.libraryImage,
        author = author,
        progress = pathTracking.trainingProgress,
        hasCertificate = path.certificateOutlineId != null,
    )

    private fun mapCourse(
        course: ApiSearchResultCourse,
        author: User?,
    ): SearchResultsCourse {
        val externalContent = course.externalContent
        return SearchResultsCourse(
            id = course._id,
            name = course.name,
            author = author,
            progress = course.userCourseProgress.toTrainingProgress(),
            isMobileFriendly = course.mobileFriendly,
            externalContent = externalContent?.toModel(),
        )
    }

    /**
     * Needs the name, course id and collection all present; if any of them is null, map skips the
     * hit.
     */
    private fun mapActivities(activity: ApiSearchResultActivity): SearchResultsActivity? {
        if (activity.name != null && activity.courseId != null && activity.collection != null) {
            return SearchResultsActivity(
                id = activity._id,
                name = activity.name.toString(),
                courseId = activity.courseId.toString(),
                // The search names the collection in the singular, course elements in the plural.
                type = (activity.collection!!.name + "s").toCourseElementType(),
            )
        }

        return null
    }
}
