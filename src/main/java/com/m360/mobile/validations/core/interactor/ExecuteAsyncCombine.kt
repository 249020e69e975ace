package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Loads the user's groups and the validations in parallel and builds the response.
 * A failure of the groups is returned first, then a failure of the validations.
 */
internal suspend fun GetValidationsInteractor.executeCombined(
    request: GetValidationsInteractor.Request,
): Either<GetValidationsInteractor.Response, Throwable> = coroutineScope {
    // Both loads start before either is awaited, so they run concurrently.
    val myGroupsAsync = async { fetchMyGroups() }
    // Still awaited only if groups succeed; on groups failure the scope waits for this call to
    // finish before returning.
    val validationsAsync = async { fetchValidationsCorrectionsAndUsers() }
    // Groups are checked first, so a groups failure wins even when validations also failed.
    when (val myGroups = myGroupsAsync.await()) {
        is Either.Second -> Either.second(myGroups.value)
        is Either.First -> when (val validations = validationsAsync.await()) {
            is Either.Second -> Either.second(validations.value)
            is Either.First -> Either.first(toResponse(validations.value, request, myGroups.value))
        }
    }
}
