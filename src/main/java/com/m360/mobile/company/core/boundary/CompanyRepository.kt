package com.m360.mobile.company.core.boundary

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface CompanyRepository {
    /**
     * A stored company younger than freshness is returned without a request.
     */
    suspend fun getCompany(companyId: Id<Company>, freshness: Duration): Either<Company, Throwable>
}
