/*
 * Reads the account user, then that user's company, and reports the company's hasCatalog flag. A
 * failure at either step collapses into Failure, with no cause.
 */
package com.m360.mobile.catalog.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.util.Either
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Tells whether the user's company has a catalog; the company is read with a one-day freshness.
 */
class CheckHasCatalogInteractor(
    private val accountRepository: AccountRepository,
    private val companyRepository: CompanyRepository,
) {

    sealed class Response {
        data class Success(val hasCatalog: Boolean) : Response()
        data object Failure : Response()
    }

    /**
     * The company lookup needs the user's companyId, so the two reads must run in this order, and
     * their error values are dropped.
     */
    suspend fun check(): Response = when (val user = accountRepository.getAccountUser()) {
        is Either.First -> when (val company = companyRepository.getCompany(user.value.companyId, 1.toDuration(DurationUnit.DAYS))) {
            is Either.First -> Response.Success(company.value.hasCatalog)
            is Either.Second -> Response.Failure
        }
        is Either.Second -> Response.Failure
    }
}
