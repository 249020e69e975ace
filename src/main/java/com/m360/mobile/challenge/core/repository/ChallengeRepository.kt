/*
 * Domain contract for reading and creating challenges, expressed with typed Id values instead of
 * raw strings. ApiChallengeRepository unwraps these into the raw ids the API expects.
 */
package com.m360.mobile.challenge.core.repository

import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * Failures come back as the Throwable side of Either rather than being thrown.
 */
interface ChallengeRepository {
    suspend fun getChallenge(challengeId: Id<Challenge>): Either<Challenge, Throwable>

    /**
     * A null groupId adds no group filter, and the API then returns all of the user's challenges.
     */
    suspend fun getChallenges(groupId: Id<Group>?): Either<List<Challenge>, Throwable>

    suspend fun getChallengeCreationCourses(groupIds: List<Id<Group>>): Either<List<Id<Course>>, Throwable>

    suspend fun createChallenge(groupIds: List<Id<Group>>, courseId: Id<Course>, expiryDate: Timestamp): Either<Challenge, Throwable>
}
