/*
 * Loads archived program assessments by returning the validations repository's result, list or
 * error, as is.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Assessment

internal suspend fun GetValidationsInteractor.fetchArchivedProgramAssessments(): Either<List<Assessment>, Throwable> =
    validationsRepository.getArchivedProgramAssessments()
