/*
 * Delegates to the interactor's validationsRepository.getCorrections() and returns its Either
 * result without any processing.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Correction

private suspend fun GetValidationsInteractor.validationsCorrectionsFlatCombine(): Either<List<Correction>, Throwable> = validationsRepository.getCorrections()
