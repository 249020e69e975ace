/*
 * Calls the interactor's getArchivedAssessments() and passes its Either result through unchanged.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Assessment

private suspend fun GetValidationsInteractor.validationsArchivedAssessmentsFlatCombine(): Either<List<Assessment>, Throwable> = getArchivedAssessments()
