/*
 * Turns Dexter's callback-based runtime-permission request into a single suspending call. check
 * starts the request for the given permissions and then waits on a channel that either the result
 * listener or the error listener fills. The result listener maps the report to Granted, or to
 * Denied with a permanent-denial flag. Rationale prompts are passed over by continuing the request
 * directly.
 */
package com.m360.android.util

import android.app.Activity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.m360.mobile.util.log.report
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel

/**
 * Dexter uses the injected activity as the context for the request.
 */
class PermissionChecker @Inject constructor(
    private val activity: Activity,
) {

    suspend fun check(request: Request): Response {
        // Single-slot channel: check suspends in receive until a listener sends exactly one
        // response.
        val responseChannel = Channel<Response>(1)

        Dexter.withContext(activity)
            .withPermissions(request.permissions)
            .withListener(
                getPermissionListener(responseChannel)
            )
            .withErrorListener { error ->
                report(RuntimeException("Error while checking permission : $error"))
                // The single slot takes it at once; receive then gets Error.
                responseChannel.trySend(Response.Error)
            }
            .check()

        // Suspends until one of the listeners sends; if neither ever fires, the call waits until
        // its coroutine is cancelled.
        return responseChannel.receive()
    }

    private fun getPermissionListener(responseChannel: Channel<Response>): MultiplePermissionsListener {
        return object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                // Granted requires every requested permission, so a single denied one gives
                // Denied.
                val response = if (report.areAllPermissionsGranted()) {
                    Response.Granted
                } else {
                    // The flag is true when at least one of the denied permissions is permanently
                    // denied.
                    Response.Denied(report.isAnyPermissionPermanentlyDenied)
                }
                responseChannel.trySend(response)
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: MutableList<PermissionRequest>,
                token: PermissionToken,
            ) {
                // Continues with no explanation shown, so the system prompt follows directly.
                token.continuePermissionRequest()
            }
        }
    }

    data class Request(val permissions: List<String>) {
        /**
         * Wraps a single permission in a one-item list.
         */
        constructor(permission: String) : this(listOf(permission))
    }

    sealed class Response {
        object Granted : Response()
        data class Denied(val isPermissionPermanentlyDenied: Boolean) : Response()
        object Error : Response()
    }
}
