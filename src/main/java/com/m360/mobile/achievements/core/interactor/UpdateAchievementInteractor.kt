/*
 * Wraps UpdateAchievementHelper.update and maps its Either to Success or an M360Error failure;
 * unlike the read interactors, it does not report the error.
 */
package com.m360.mobile.achievements.core.interactor

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.interactor.helper.UpdateAchievementHelper
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

class UpdateAchievementInteractor(
    private val updateAchievementHelper: UpdateAchievementHelper,
) {
    suspend fun execute(request: Request): Response =
        when (val result = updateAchievementHelper.update(request.type)) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }

    /**
     * Only the type is needed, since the helper looks up the logged-in user itself.
     */
    data class Request(val type: Achievement.Type)

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
