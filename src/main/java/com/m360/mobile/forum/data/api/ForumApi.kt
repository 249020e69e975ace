/*
 * Wraps the forum and mention HTTP endpoints behind suspend functions that each issue one Ktor
 * request, decode the JSON body into an Api model and return it as an Either. Every call runs
 * inside runCatching, so any exception thrown while sending or decoding comes back as Failure
 * instead of propagating. No state is shared beyond the injected HttpClient, and the paths are
 * relative, so the client's own configuration must supply the host.
 */
package com.m360.mobile.forum.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody

internal class ForumApi(private val client: HttpClient) {
    /**
     * The fold maps the Kotlin Result into Either, with the decoded value as Success and the
     * caught throwable as Failure.
     */
    suspend fun getBestGroupForPublishing(): Either<ApiBestGroupForPublishing, Throwable> = runCatching {
        client.get("groups/bestGroupForPublishing").body<ApiBestGroupForPublishing>()
    }.fold(
        onSuccess = { Success(it) },
        onFailure = { Failure(it) },
    )

    suspend fun getForum(
        collectionId: String,
        collection: ApiPostCollectionType,
        pathSessionId: String?,
    ): Either<ApiForum, Throwable> = runCatching {
        // The enum constant's name is placed verbatim as a path segment, so renaming a constant
        // changes the URL that is requested.
        client.get("forum/${collection.name}/$collectionId") {
            // Ktor's parameter skips null values, so a null pathSessionId leaves the query key out
            // instead of sending an empty one.
            parameter("pathSession", pathSessionId)
        }.body<ApiForum>()
    }.fold(
        onSuccess = { Success(it) },
        onFailure = { Failure(it) },
    )

    suspend fun getPost(postId: String): Either<ApiPost, Throwable> = runCatching {
        client.get("forum/post/$postId").body<ApiPost>()
    }.fold(
        onSuccess = { Success(it) },
        onFailure = { Failure(it) },
    )

    suspend fun reply(
        postId: String,
        args: ApiReplyArgs?,
    ): Either<ApiReplyResponse, Throwable> = runCatching {
        // The reply endpoint and the new-post endpoint below both decode the same ApiReplyResponse
        // type.
        client.post("forum/post/$postId/reply") {
            setBody(args)
        }.body<ApiReplyResponse>()
    }.fold(
        onSuccess = { Success(it) },
        onFailure = { Failure(it) },
    )

    suspend fun post(args: ApiPostArgs?): Either<ApiReplyResponse, Throwable> = runCatching {
        client.post("forum/post") {
            setBody(args)
        }.body<ApiReplyResponse>()
    }.fold(
        onSuccess = { Success(it) },
        onFailure = { Failure(it) },
    )

    suspend fun getSuggestions(
        string: String?,
        targetId: String?,
        targetCollection: ApiPostCollectionType,
        course: String?,
    ): Either<List<ApiSuggestion>, Throwable> {
        return runCatching {
            client.get("mentions/suggestions") {
                parameter("string", string)
                parameter("targetId", targetId)
                parameter("targetCollection", targetCollection.name)
                parameter("courseId", course)
            }.body<List<ApiSuggestion>>()
        }.fold(
            onSuccess = { Success(it) },
            onFailure = { Failure(it) },
        )
    }

    suspend fun getBetterGroup(
        currentBestGroup: String?,
        updateBestGroup: Boolean,
        users: List<String>,
        groups: List<String>,
        pathSessionId: String?,
        targetId: String?,
        targetCollection: ApiPostCollectionType,
    ): Either<ApiBetterGroupResponse, Throwable> {
        return runCatching {
            client.get("mentions/bestGroup") {
                parameter("bestGroup", currentBestGroup)
                // The Boolean is sent as its text, "true" or "false".
                parameter("lookForBetterGroup", updateBestGroup)
                parameter("pathSessionId", pathSessionId)
                parameter("targetId", targetId)
                parameter("targetCollection", targetCollection.name)
                // Each id appends another value under the same key, so users ["a", "b"] becomes
                // users[]=a&users[]=b, and an empty list sends no key at all.
                users.forEach { userId ->
                    parameter("users[]", userId)
                }
                groups.forEach { groupId ->
                    parameter("groups[]", groupId)
                }
            }.body<ApiBetterGroupResponse>()
        }.fold(
            onSuccess = { Success(it) },
            onFailure = { Failure(it) },
        )
    }
}
