package com.m360.mobile.company.data

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface CompanyDao {
    /**
     * Fails when the company is not stored or older than freshness.
     */
    suspend fun getCompany(id: Id<Company>, freshness: Duration): Either<Company, Throwable>

    suspend fun store(company: Company)
}
