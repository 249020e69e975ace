/*
 * Loads the player's corrections, then looks up in one batch the users they name. For each
 * correction this is the corrector's id, or the author's id when there is no corrector. If any
 * user fails to load, the whole response fails.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.Correction

/**
 * The corrections of the learner's own answers (the player's corrections), with their correctors
 * by id; a correction without a corrector is listed under the empty id with the learner's
 * author entry.
 */
class GetCorrectionsInteractor(
    private val validationsRepository: ValidationsRepository,
    private val userRepository: UserRepository,
) {

    sealed class Response {
        data class Success(val corrections: List<Correction>, val users: Map<String, User>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response = when (val result = validationsRepository.getPlayerCorrections()) {
        is Either.Second -> Response.Failure(result.value.toM360Error())
        is Either.First -> {
            val corrections = result.value
            // For example, corrections with correctors c1 and c1 and a third with no corrector and
            // author a1 give ids [c1, a1]. Each user is fetched once.
            val ids = corrections.map { it.correctorId?.raw ?: it.authorId }.distinct()
            val fetched = userRepository.getUsers(ids.map { Id<User>(it) })
            // The first failed user fails the whole response, even when the other users loaded.
            val failure = fetched.values.firstOrNull { it is Either.Second } as? Either.Second
            if (failure != null) {
                Response.Failure(failure.value.toM360Error())
            } else {
                // The cast holds because no entry is a failure at this point. The map is mutable
                // so that the empty-id entry can be added.
                val users = fetched.entries.associate { (id, user) -> id.raw to (user as Either.First).value }.toMutableMap()
                // Each correction without a corrector writes its author under the empty id, so
                // when there are several such corrections the last one's author wins.
                corrections.filter { it.correctorId == null }.forEach { correction ->
                    users[""] = users.getValue(correction.authorId)
                }
                Response.Success(corrections, users)
            }
        }
    }
}
