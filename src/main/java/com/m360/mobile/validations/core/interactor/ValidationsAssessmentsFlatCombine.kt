/*
 * Returns the interactor's own getAssessments() result as is, without going to the repository
 * directly.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Assessment

private suspend fun GetValidationsInteractor.validationsAssessmentsFlatCombine(): Either<List<Assessment>, Throwable> = getAssessments()
