/*
 * Runs search requests through a Ktor HttpClient. Each method sends one request, decodes the
 * response body into the requested type and returns it as Success, or returns any other thrown
 * error as Failure. The course, path, program-session and activity searches POST the
 * ApiSearchQuery as the body. Dynamic filters, group trainings and the mixed-type search use GET
 * with URL parameters. The only shared state is the client, so no call order is required.
 */
package com.m360.mobile.search.data.api

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.search.data.api.entity.ApiFilter
import com.m360.mobile.search.data.api.entity.ApiPolymorphicSearchResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchActivityResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchCourseResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchPathResults
import com.m360.mobile.search.data.api.entity.ApiQuickSearchProgramSessionResults
import com.m360.mobile.search.data.api.entity.ApiSearchQuery
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

class SearchApi(private val client : HttpClient) {
    /**
     * Sends the query as the POST body and decodes the reply as course results; searchPaths,
     * searchProgramSessions and searchActivities follow the same pattern with their own path and
     * result type.
     */
    suspend fun searchCourses(query: ApiSearchQuery): Either<ApiQuickSearchCourseResults, Throwable> {
        return try {
            val response = client.post("search/courses") {
                setBody(query)
            }.body<ApiQuickSearchCourseResults>()
            Success(response)
        } catch (e: CancellationException) {
            // Rethrowing cancellation lets the calling coroutine stop normally; without this
            // branch the Throwable catch below would turn a cancel into an ordinary Failure value.
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun searchPaths(query: ApiSearchQuery): Either<ApiQuickSearchPathResults, Throwable> {
        return try {
            val response = client.post("search/paths") {
                setBody(query)
            }.body<ApiQuickSearchPathResults>()
            Success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun searchProgramSessions(query: ApiSearchQuery): Either<ApiQuickSearchProgramSessionResults, Throwable> {
        return try {
            val response = client.post("search/programSessions") {
                setBody(query)
            }.body<ApiQuickSearchProgramSessionResults>()
            Success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun searchActivities(query: ApiSearchQuery): Either<ApiQuickSearchActivityResults, Throwable> {
        return try {
            val response = client.post("search/activities") {
                setBody(query)
            }.body<ApiQuickSearchActivityResults>()
            Success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun searchDynamicFilters(
        query: String,
        lang: String,
    ): Either<Map<String, List<ApiFilter>>, Throwable> {
        return try {
            // The reply is decoded as a map from a string key to that key's filter list; query and
            // translationLang travel as URL parameters.
            val response = client.get("search/dynamicFilters") {
                parameter("query", query)
                parameter("translationLang", lang)
            }.body<Map<String, List<ApiFilter>>>()
            Success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Trainings linked to one group, filtered by types and optional skills, paged by pageIndex
     * with a default page size of 20.
     */
    suspend fun searchTrainingByGroupId(
        groupId: Id<Group>,
        types: List<String>,
        pageIndex: Int,
        skills: List<String> = emptyList(),
        limit: Int = 20,
    ) : Either<ApiSearchTrainings, Throwable> {
        return try {
            val response = client.get("search/withFilters") {
                parameter("sortOrder", "mostRelevant")
                // An empty text query means only the group, types and skills narrow the results.
                parameter("q", "")
                parameter("groups[]", groupId.raw)
                // Each type adds its own repeated key, so types ["courses", "paths"] yields
                // types[]=courses&types[]=paths; an empty list adds none.
                for (type in types) parameter("types[]", type)
                parameter("limit", limit)
                parameter("page", pageIndex)
                // Skills repeat the same way under skills[]; with the default empty list no skill
                // parameter is sent.
                for (skill in skills) parameter("skills[]", skill)
            }.body<ApiSearchTrainings>()
            Success(response)
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
    }


    /**
     * Searches free text across all four content types at once and decodes a single polymorphic
     * result list for the given page.
     */
    suspend fun getSearchResults(
        query: String,
        page: Int
    ): Either<ApiPolymorphicSearchResults, Throwable> {
        return try {
            val response = client.get("search/withFilters") {
                parameter("q", query)
                parameter("page", page)
                parameter("sortOrder", "mostRelevant")
                val types = listOf("programSessions", "paths", "courses", "activities")
                // Here the key is plain types without brackets, added once for each of the four
                // fixed values.
                for(type in types) parameter("types", type)
            }.body<ApiPolymorphicSearchResults>()
            Success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

}
