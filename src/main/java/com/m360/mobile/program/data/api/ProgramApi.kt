package com.m360.mobile.program.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlin.coroutines.cancellation.CancellationException

/**
 * Paths are relative, so the client must carry the base URL. The raw JSON is returned along with
 * the decoded entity so it can be stored as it is.
 */
internal class ProgramApi(private val client: HttpClient) {

    suspend fun getProgramSession(id: String): Either<String, Throwable> = try {
        Success(client.get("programSessions/$id").bodyAsText())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun getProgramTemplate(id: String): Either<String, Throwable> = try {
        Success(client.get("programTemplates/$id").bodyAsText())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
