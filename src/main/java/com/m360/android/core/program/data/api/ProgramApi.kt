/*
 * Wraps program-session HTTP endpoints of a Ktor client in suspend methods that return an Either
 * instead of throwing. Each method sends a GET, POST or PUT to a relative path under
 * "programSessions", decodes the body where one is read, and returns Success with the result. Any
 * throwable from the request or decoding becomes Failure, except CancellationException, which is
 * rethrown so cancelling the calling coroutine still cancels it. The only state is the injected
 * client.
 */
package com.m360.android.core.program.data.api

import com.m360.android.core.program.core.entity.IdListArguments
import com.m360.android.core.program.data.api.entity.ApiAddToOpenUsersResponse
import com.m360.android.core.program.data.api.entity.ApiClassroomSlot
import com.m360.android.core.program.data.api.entity.ApiProgram
import com.m360.android.core.program.data.api.entity.ApiProgramStatus
import com.m360.android.core.program.data.api.entity.ApiProgramWidget
import com.m360.android.core.program.data.api.entity.RegistrationRequestArgs
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

class ProgramApi(private val client: HttpClient) {
    /**
     * Sends the id list as the POST body and decodes a map from string keys to widgets.
     */
    suspend fun getProgramsWidget(programIds: IdListArguments): Either<Map<String, ApiProgramWidget>, Throwable> {
        return try {
            Success(
                client.post("programSessions/widgets") {
                    setBody(programIds)
                }.body<Map<String, ApiProgramWidget>>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun getProgram(programId: String): Either<ApiProgram, Throwable> {
        return try {
            Success(client.get("programSessions/$programId").body<ApiProgram>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * The body is decoded as a nullable slot, so Success may carry null.
     */
    suspend fun getClassroomSlot(programId: String, classroomId: String): Either<ApiClassroomSlot?, Throwable> {
        return try {
            Success(client.get("programSessions/$programId/classrooms/$classroomId/registeredSlot").body<ApiClassroomSlot?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Decodes the users endpoint's body as a plain list of strings.
     */
    suspend fun getProgramUsers(programId: String): Either<List<String>, Throwable> {
        return try {
            Success(client.get("programSessions/$programId/users").body<List<String>>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun addToOpenUsers(programId: String): Either<ApiAddToOpenUsersResponse, Throwable> {
        return try {
            Success(client.put("programSessions/$programId/addToOpenUsers").body<ApiAddToOpenUsersResponse>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * The body is decoded as Any, so callers can use only whether the call succeeded, not typed
     * content.
     */
    suspend fun removeFromOpenUsers(programId: String): Either<Any, Throwable> {
        return try {
            Success(client.put("programSessions/$programId/removeFromOpenUsers").body<Any>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * This method does not call body(); it wraps the raw HTTP response in Success. The args are
     * sent as the PUT body.
     */
    suspend fun requestProgramRegistration(
        programId: String,
        args: RegistrationRequestArgs
    ): Either<Any, Throwable> {
        return try {
            Success(
                client.put("programSessions/$programId/requestRegistration") {
                    setBody(args)
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Sends a PUT with no body and, like requestProgramRegistration, returns the undecoded
     * response.
     */
    suspend fun cancelProgramRegistrationRequest(programId: String): Either<Any, Throwable> {
        return try {
            Success(client.put("programSessions/$programId/cancelRequestRegistration"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Decodes the status endpoint's body into ApiProgramStatus.
     */
    suspend fun getProgramStatus(programId: String): Either<ApiProgramStatus, Throwable> {
        return try {
            Success(client.get("programSessions/$programId/status").body<ApiProgramStatus>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
