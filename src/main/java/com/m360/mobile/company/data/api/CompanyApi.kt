/*
 * Fetches a company over HTTP with the injected Ktor client and decodes the response as
 * ApiCompany. Both methods return the result in Success, or catch any thrown error as Failure, so
 * callers branch on Either instead of catching.
 */
package com.m360.mobile.company.data.api

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

class CompanyApi(private val apiClient: HttpClient) {
    suspend fun getCompany(companyId: Id<Company>): Either<ApiCompany, Throwable> =
        try {
            Success(apiClient.get("companies/${companyId.raw}").body<ApiCompany>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }

    /**
     * Same handling, but requests the bare companies path with no id.
     */
    suspend fun getCompany(): Either<ApiCompany, Throwable> =
        try {
            Success(apiClient.get("companies").body<ApiCompany>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
}
