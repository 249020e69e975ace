package com.m360.mobile.player.course.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.player.analytics.PlayerAnalytics
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Switches the language a course is played in. The content language changes at once; a started
 * attempt also keeps the choice (a SCORM course keeps its own language, so its attempt is left
 * alone).
 */
class UpdateLanguageInteractor(
    private val localeRepository: LocaleRepository,
    private val attemptRepository: AttemptRepository,
    private val analytics: PlayerAnalytics,
) {

    data class Request(
        val language: String,
        val attemptId: Id<Attempt>?,
        val isScorm: Boolean,
    )

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response {
        localeRepository.selectContentLanguage(request.language)
        val attemptId = request.attemptId?.takeUnless { request.isScorm }
            ?: return Response.Success
        return when (val result = attemptRepository.updateLangAttempt(attemptId, request.language)) {
            is Either.First -> {
                analytics.onLanguageChanged(attemptId.raw, request.language)
                Response.Success
            }
            is Either.Second -> Response.Failure(result.value.toM360Error().also(::report))
        }
    }
}
