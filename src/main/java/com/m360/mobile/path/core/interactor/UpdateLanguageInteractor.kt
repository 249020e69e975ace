/*
 * Optionally saves the chosen language on a session enrollment. Only if that succeeds does it
 * select the language as the content language and record an analytics event. Without a session the
 * save step is skipped and counts as a success. A failed save is converted, reported and returned,
 * and the content language stays unchanged.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.path.analytics.PathAnalytics
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrNull

/**
 * Switches the language a path is shown in. Within a session the choice is also saved on the
 * learner's enrollment; the content language is changed only once that succeeded.
 */
class UpdateLanguageInteractor(
    private val localeRepository: LocaleRepository,
    private val pathAnalytics: PathAnalytics,
    private val pathRepository: PathRepository,
    private val accountRepository: AccountRepository,
) {

    data class Request(
        val selectedLang: String,
        val path: Id<Path>,
        val pathSession: Id<PathSession>?,
    )

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response {
        // A null session id gives Success(Unit) straight away, so a path opened outside a session
        // still changes language locally.
        val saved: Either<Unit, Throwable> = request.pathSession
            ?.let { pathRepository.updateLanguage(it, request.selectedLang) }
            ?: Success(Unit)
        return saved.fold(
            {
                localeRepository.selectContentLanguage(request.selectedLang)
                // A failed account read does not fail the update; the analytics event is then sent
                // with an empty user id.
                val userId = accountRepository.getAccountUser().getOrNull()?.id?.raw.orEmpty()
                pathAnalytics.onLanguageChanged(
                    pathId = request.path.raw,
                    userId = userId,
                    lang = request.selectedLang,
                )
                Response.Success
            },
            { Response.Failure(it.toM360Error().also(::report)) },
        )
    }
}
