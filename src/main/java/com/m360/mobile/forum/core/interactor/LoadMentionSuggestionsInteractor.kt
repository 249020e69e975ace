package com.m360.mobile.forum.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.forum.core.boundary.MentionRepository
import com.m360.mobile.forum.core.entity.Suggestion
import com.m360.mobile.forum.core.entity.SuggestionContext
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Users and groups matching the word being typed after '@', with the company id needed for group
 * images.
 */
class LoadMentionSuggestionsInteractor(
    private val mentionRepository: MentionRepository,
    private val accountRepository: AccountRepository,
) {
    suspend fun load(request: Request): Response {
        val companyId = when (val result = accountRepository.getAccountUser()) {
            is Either.First -> result.value.companyId.raw
            is Either.Second -> return Response.Failure(result.value.toM360Error())
        }
        return when (val result = mentionRepository.getSuggestion(request.word, request.suggestionContext)) {
            is Either.First -> Response.Success(companyId, result.value)
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
    }

    data class Request(
        val word: String,
        val suggestionContext: SuggestionContext,
    )

    sealed class Response {
        data class Success(val companyId: String, val suggestions: List<Suggestion>) : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
