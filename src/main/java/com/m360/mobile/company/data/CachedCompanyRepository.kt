/*
 * Serves a company from CompanyDao while its stored copy is within the caller's freshness, and
 * otherwise fetches it from CompanyApi, stamps it with the current time and stores it. When the
 * request fails, the DAO is asked again with no age limit, so an old stored copy beats the network
 * error. Only when nothing is stored at all does the API error reach the caller.
 */
package com.m360.mobile.company.data

import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.company.data.api.ApiCompany
import com.m360.mobile.company.data.api.CompanyApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Company from the database while fresh enough, else from the API (then stored); when the API
 * fails, any stored copy is returned.
 */
class CachedCompanyRepository(
    private val companyDao: CompanyDao,
    private val companyApi: CompanyApi,
) : CompanyRepository {

    override suspend fun getCompany(companyId: Id<Company>, freshness: Duration): Either<Company, Throwable> {
        val cached = companyDao.getCompany(companyId, freshness)
        if (cached is Either.First) return cached

        return when (val response = companyApi.getCompany(companyId)) {
            is Either.First -> {
                val company = response.value.toModel()
                companyDao.store(company)
                Either.first(company)
            }
            is Either.Second -> companyDao.getCompany(companyId, Duration.INFINITE)
                .takeIf { it is Either.First }
                ?: Either.second(response.value)
        }
    }
}

/**
 * syncedAt is set to the moment of conversion, not to any time the API sends, and
 * hasPasswordRestriction is not carried over.
 */
private fun ApiCompany.toModel() = Company(
    id = _id.toId(),
    name = name,
    forceSso = forceSso,
    salesType = salesType,
    hasCatalog = hasCatalog,
    syncedAt = Timestamp.now(),
)
