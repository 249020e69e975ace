/*
 * Loads the platform notification counters, then asks the access helper whether validation counts
 * apply. It adds them into one total.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.interactor.helper.GetAccessToValidationsHelper

/**
 * Counts what waits for the user: the questions to retry, plus, for users who have access to
 * validations, the assessments and corrections to do.
 */
class GetUserNotificationsInteractor(
    private val platformRepository: PlatformRepository,
    private val getAccessToValidationsHelper: GetAccessToValidationsHelper,
) {

    sealed class Response {
        data class Success(val totalCount: Int) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response =
        when (val notifs = platformRepository.getPlatformNotifs()) {
            is Either.First -> {
                // The access check runs only after the counters have loaded. Without access,
                // pending assessments and corrections are left out of the total.
                val validationsCount = if (getAccessToValidationsHelper.hasAccessToValidations()) {
                    notifs.value.nbAssessmentsTodo + notifs.value.nbCorrectionsTodo
                } else {
                    0
                }
                // For example, 2 questions to retry, 3 assessments and 1 correction give 6 with
                // access and 2 without. A failure to load the counters skips the access check.
                Response.Success(totalCount = notifs.value.nbQuestionsToRetry + validationsCount)
            }
            is Either.Second -> Response.Failure(notifs.value.toM360Error())
        }
}
