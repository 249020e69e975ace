/*
 * Implements ChallengeRepository on top of ChallengeApi. Typed ids are unwrapped to raw strings on
 * the way out, and ApiChallenge responses become Challenge on the way back. Every method relies on
 * Either.map, so a Failure from the API passes through untouched and only successes are converted.
 * Dates travel as ISO 8601 strings in both directions.
 */
package com.m360.mobile.challenge.data

import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.challenge.data.api.ApiChallenge
import com.m360.mobile.challenge.data.api.ApiChallengeCreationBody
import com.m360.mobile.challenge.data.api.ChallengeApi
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import com.m360.mobile.util.toIso8601String

internal class ApiChallengeRepository(
    private val challengeApi: ChallengeApi,
) : ChallengeRepository {

    override suspend fun getChallenge(challengeId: Id<Challenge>): Either<Challenge, Throwable> =
        challengeApi.getChallenge(challengeId.raw).map { it.toChallenge() }

    override suspend fun getChallenges(groupId: Id<Group>?): Either<List<Challenge>, Throwable> =
        challengeApi.getChallenges(groupId?.raw).map { challenges -> challenges.map { it.toChallenge() } }

    /**
     * toIds turns the raw course id strings from the API into typed course ids.
     */
    override suspend fun getChallengeCreationCourses(groupIds: List<Id<Group>>): Either<List<Id<Course>>, Throwable> =
        challengeApi.getChallengeCreationCourses(groupIds.map { it.raw }).map { it.toIds() }

    override suspend fun createChallenge(
        groupIds: List<Id<Group>>,
        courseId: Id<Course>,
        expiryDate: Timestamp,
    ): Either<Challenge, Throwable> =
        challengeApi.createChallenge(
            ApiChallengeCreationBody(
                groupIds = groupIds.map { it.raw },
                courseId = courseId.raw,
                expiryDate = expiryDate.toIso8601String(),
            )
        ).map { it.toChallenge() }

    /**
     * status must equal the exact string finished, and any other value, null included, gives
     * isFinished false. A missing courseId or expiryDate stays null rather than failing.
     */
    private fun ApiChallenge.toChallenge() = Challenge(
        id = _id.toId(),
        name = name,
        courseId = courseId?.toId(),
        expiryDate = expiryDate?.let { Timestamp.fromIso8601String(it) },
        isFinished = status == "finished",
    )
}
