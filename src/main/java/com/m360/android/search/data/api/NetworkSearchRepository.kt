/*
 * Builds search results by fetching raw hits from the search API and enriching them with program
 * summaries, paths, the current user's path trackings and author users. getResults runs the steps
 * in a fixed order: account user, then API results, then the three lookups, then users, whose
 * author IDs partly come from the program summaries. Each step yields an Either, and the first
 * Second ends the call as the failure. Within getPaths and getPathTrackings, each path is fetched
 * in its own coroutine, and both functions wait for all of them before combining.
 */
package com.m360.android.search.data.api

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.program.core.entity.SummarizedProgram
import com.m360.android.core.utils.Freshness
import com.m360.android.search.core.entity.SearchResults
import com.m360.android.search.data.api.mapper.SearchResultsMapper
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.search.data.api.SearchApi
import com.m360.mobile.search.data.api.entity.ApiPolymorphicSearchResults
import com.m360.mobile.search.data.api.entity.ApiSearchResultCourse
import com.m360.mobile.search.data.api.entity.ApiSearchResultPath
import com.m360.mobile.search.data.api.entity.ApiSearchResultProgram
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.combine
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIdSet

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import kotlin.time.Duration

class NetworkSearchRepository @Inject constructor(
    private val api: SearchApi,
    private val accountRepository: AccountRepository,
    private val programRepository: ProgramRepository,
    private val pathRepository: PathRepository,
    private val userRepository: UserRepository,
    private val resultsMapper: SearchResultsMapper
) {

    /**
     * The account user is needed later for path trackings, so it is fetched first; if it fails,
     * the search API is never called.
     */
    suspend fun getResults(searchString: String, page: Int): Either<SearchResults, Throwable> {
        val accountUser = when (val accountUserEither = accountRepository.getAccountUser()) {
            is Either.First -> accountUserEither.value
            is Either.Second -> return Either.second(accountUserEither.value)
        }
        val apiResults = when (val apiResultsEither = getSearchResults(searchString, page)) {
            is Either.First -> apiResultsEither.value
            is Either.Second -> return Either.second(apiResultsEither.value)
        }
        val programsEither = getPrograms(apiResults.programs)
        val pathsEither = getPaths(apiResults.paths)
        val pathTrackingsEither = getPathTrackings(apiResults.paths, accountUser)
        // All three lookups run before any failure is reported, then the first failure wins
        val programs = when (programsEither) {
            is Either.First -> programsEither.value
            is Either.Second -> return Either.second(programsEither.value)
        }
        val paths = when (pathsEither) {
            is Either.First -> pathsEither.value
            is Either.Second -> return Either.second(pathsEither.value)
        }
        val pathTrackings = when (pathTrackingsEither) {
            is Either.First -> pathTrackingsEither.value
            is Either.Second -> return Either.second(pathTrackingsEither.value)
        }
        // Users are looked up last because program author IDs come only from the program summaries
        // fetched above; the mapper runs only when that lookup yields First.
        return getUsers(programs, apiResults).map { users ->
            resultsMapper.map(
                apiResults,
                programs,
                paths,
                pathTrackings,
                users
            )
        }
    }

    private suspend fun getSearchResults(
        searchString: String,
        page: Int
    ) = api.getSearchResults(searchString, page)

    /**
     * Program IDs are put into a set, so a program that appears twice in the hits is requested
     * once; combine() folds the repository's answer into one Either, whose First is used
     * downstream as a map keyed by String.
     */
    private suspend fun getPrograms(programs: List<ApiSearchResultProgram>) =
        programRepository.getProgramsSummary(
                programs.map(ApiSearchResultProgram::_id).toSet(),
                Freshness.DEFAULT
            ).combine()

    /**
     * One async per path runs the fetches concurrently; coroutineScope makes the function wait for
     * all of them before returning.
     */
    private suspend fun getPaths(paths: List<ApiSearchResultPath>) =
        coroutineScope {
            paths.map {
                async {
                    pathRepository.getPath(it._id.toId(), Duration.ZERO)
                }
            }.awaitAll().combine()
                .map { it.associateBy { it.id.raw } }
        }

    /**
     * Trackings are fetched for the account user only and keyed by pathId, so the mapper can match
     * each tracking to its path.
     */
    private suspend fun getPathTrackings(paths: List<ApiSearchResultPath>, accountUser: AccountUser) =
        coroutineScope {
            paths.map {
                async {
                    pathRepository.getPathTracking(
                        it._id.toId(),
                        accountUser.id,
                        Duration.ZERO
                    )
                }
            }.awaitAll().combine()
                .map { it.associateBy { it.pathId } }
        }


    /**
     * Author IDs from programs, paths and courses are merged, nulls are dropped, and toIdSet
     * removes duplicates, so two paths by one author lead to one requested user.
     */
    private suspend fun getUsers(
        programs: Map<String, SummarizedProgram>,
        apiResults: ApiPolymorphicSearchResults
    ) = userRepository.getUsers(
            (programs.map { it.value.authorId } +
                    apiResults.paths.map(ApiSearchResultPath::author) +
                    apiResults.courses.map(ApiSearchResultCourse::author)).filterNotNull().toIdSet()
        ).combine()

}
