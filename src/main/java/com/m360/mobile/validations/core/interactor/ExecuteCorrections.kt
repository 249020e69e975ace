/*
 * Exposes getValidationsCorrectionsAndUsers under the fetch name that executeCombined starts in
 * its own async task.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either

internal suspend fun GetValidationsInteractor.fetchValidationsCorrectionsAndUsers(): Either<ValidationsCorrectionsAndUsers, Throwable> =
    getValidationsCorrectionsAndUsers()
