/*
 * Serves companies from the local DbCompany cache on the IO dispatcher and returns each outcome as
 * an Either. A cached row counts only while its syncedAt passes isFreshEnough for the caller's
 * freshness. Otherwise the caller gets a Failure.
 */
package com.m360.mobile.database.company

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.company.data.CompanyDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough

import kotlin.time.Duration
import kotlinx.coroutines.withContext

internal class SqlDelightCompanyDao(
  database: M360Database,
) : CompanyDao {
  private val queries = database.companyQueries

  override suspend fun getCompany(id: Id<Company>, freshness: Duration): Either<Company, Throwable> =
    withContext(Dispatchers.IO) {
      try {
        // A stale or missing row is reported as a failure
        Success(
          queries.getCompany(id.raw)
            .executeAsOne()
            .takeIf { it.syncedAt.isFreshEnough(freshness) }
            ?.toModel()
            ?: throw NoSuchElementException()
        )
      } catch (e: Throwable) {
        // Every exception from the try ends up here and is returned, never thrown. That covers
        // executeAsOne finding no row, the stale-row NoSuchElementException and any driver error.
        Failure(e)
      }
    }

  override suspend fun store(company: Company) = withContext(Dispatchers.IO) {
    queries.store(company.toDb())
  }
}
