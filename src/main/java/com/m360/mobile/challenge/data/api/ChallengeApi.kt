/*
 * Wraps the HTTP calls for challenges. Each call puts the decoded response body into Success, and
 * anything it throws becomes Failure. Paths are relative, so the host comes from the client's own
 * configuration. Each method rethrows CancellationException, so coroutine cancellation still
 * propagates instead of being reported as a Failure.
 */
package com.m360.mobile.challenge.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

class ChallengeApi(private val client: HttpClient) {

    /**
     * body() runs inside the try, so a response that cannot be decoded into ApiChallenge also ends
     * up in Failure.
     */
    internal suspend fun getChallenge(challengeId: String): Either<ApiChallenge, Throwable> = try {
        Success(client.get("challenges/$challengeId").body<ApiChallenge>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * The challenges of the user, only those of the group when one is given.
     */
    internal suspend fun getChallenges(groupId: String?): Either<List<ApiChallenge>, Throwable> = try {
        Success(
            client.get("challenges") {
                if (groupId != null) parameter("groupId", groupId)
            }.body<List<ApiChallenge>>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Ids of the courses a challenge can be created on for the given groups.
     */
    internal suspend fun getChallengeCreationCourses(groupIds: List<String>): Either<List<String>, Throwable> = try {
        Success(
            client.get("challenges/courses") {
                // Each id becomes its own groupIds query parameter, so two ids give
                // groupIds=a&groupIds=b. An empty list sends no parameter at all.
                groupIds.forEach { parameter("groupIds", it) }
            }.body<List<String>>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    internal suspend fun createChallenge(body: ApiChallengeCreationBody): Either<ApiChallenge, Throwable> = try {
        Success(
            client.post("challenges") {
                // The JSON content type tells the client's content negotiation to serialize body
                // as JSON.
                contentType(ContentType.Application.Json)
                setBody(body)
            }.body<ApiChallenge>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
