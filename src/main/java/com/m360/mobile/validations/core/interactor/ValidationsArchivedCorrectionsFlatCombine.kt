/*
 * Calls the interactor's repository for archived corrections and returns its list-or-Throwable
 * Either with no extra handling.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Correction

private suspend fun GetValidationsInteractor.validationsArchivedCorrectionsFlatCombine(): Either<List<Correction>, Throwable> = validationsRepository.getArchivedCorrections()
