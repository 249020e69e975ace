/*
 * Logs Ktor HTTP client traffic through a callback. The companion object hooks the send, receive
 * and response pipelines plus a response observer, and each hook calls back into the one
 * CallLogging instance built by prepare. Requests are logged as an arrow line with the padded
 * method and URL, and optionally as a curl command. Responses are logged with status, elapsed time
 * and a body cut to MAX_BODY_LENGTH characters. Pipeline exceptions are logged and rethrown, while
 * failures inside the logging itself are swallowed.
 */
package com.m360.mobile.util.network

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.request
import io.ktor.http.charset
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.core.readText

/**
 * An [HttpClientPlugin] that logs HTTP request and response data in a very basic way. Once this
 * plugin is installed, it intercepts every outgoing [HttpRequest] and incoming
 * [HttpResponse].
 */
class CallLogging {
    /**
     * Receives every log line.
     */
    var logger: (String) -> Unit = { println(it) }


    /**
     * Width for right-aligning method names, so "GET" becomes "   GET" and "DELETE" fills all six
     * columns.
     */
    private val methodLength = 6

    private suspend fun logRequest(request: HttpRequestBuilder): OutgoingContent {

        // If the body is not OutgoingContent, the cast throws; onMonitoring catches that and sends
        // the original subject on unchanged.
        return (request.body as OutgoingContent).loggedContent { body ->
            logSimpleRequest(request, body)
            if (isLogCurl) {
                logCurl(request, body)
            }
        }
    }

    private fun logSimpleRequest(request: HttpRequestBuilder, body: String?) {
        val log = StringBuilder()

        log.append("--> ${logString(request)}")

        if (body != null) {
            log.append(": ${body}")
        }

        logger(log.toString())
    }

    private fun logCurl(request: HttpRequestBuilder, body: String?) {
        val log = StringBuilder()

        log.append("curl -X ${request.method.value} ${request.url.buildString()}")

        if (body != null) {
            log.append(" -d '$body'")
        }

        // The content type is taken from the body, not from request.headers, so it gets its own -H
        // flag.
        val contentType = (request.body as OutgoingContent).contentType
        if (contentType != null) {
            log.append(" -H \"Content-Type:$contentType\"")
        }
        request.headers.entries().forEach { entry ->
            log.append(" -H \"${entry.key}:${entry.value.joinToString("; ")}\"")
        }

        logger(log.toString())
    }

    private suspend fun logResponse(response: HttpResponse) {
        val status = response.status.value
        // Timestamps are in milliseconds, so a request sent at 1000 and answered at 1250 is logged
        // as 250ms.
        val requestTime = response.responseTime.timestamp - response.requestTime.timestamp
        val channel = response.bodyAsChannel()
        // Without a content type or charset, the body is decoded as UTF-8.
        val charset = response.contentType()?.charset() ?: Charsets.UTF_8

        // A failed read yields null, which is logged as the word "null"; otherwise a
        // 1000-character body is cut to its first 600.
        val body = try {
            channel.readRemaining().readText(charset)
        } catch (error: Throwable) {
            null
        }?.take(MAX_BODY_LENGTH)

        logger("<-- ${logString(response.request)} : $status (${requestTime}ms): $body")
    }

    private fun logRequestException(request: HttpRequestBuilder, cause: Throwable) {
        logger("--> ${logString(request)} failed with exception: $cause")
    }

    private fun logResponseException(request: HttpClientCall?, cause: Throwable) {
        // onState passes null, so the request part of the line reads "null".
        logger("<-- ${request?.request?.let { logString(it) }} failed with exception: $cause")
    }

    private fun logString(request: HttpRequestBuilder): String =
        "${request.method.value.padStart(methodLength)} ${request.url.buildString()}"

    private fun logString(request: HttpRequest): String =
        "${request.method.value.padStart(methodLength)} ${request.url}"

    /**
     * This feature is installed as part of the client creation.
     * You can configure this feature via the optional block.
     *
     * ### Client installation and configuration:
     * ```
     * val client = HttpClient(CIO) {
     *    install(CallLogging) {
     *        logger = { log(it) }
     *    }
     * }
     * ```
     */
    companion object Feature : HttpClientPlugin<CallLogging, CallLogging> {
        const val MAX_BODY_LENGTH = 600

        override fun prepare(block: CallLogging.() -> Unit): CallLogging =
            CallLogging().apply(block)

        override val key = AttributeKey<CallLogging>("CallLogging")

        override fun install(plugin: CallLogging, scope: HttpClient) {
            // The Monitoring phase sees the built request and may swap its body for the value
            // logRequest returns.
            scope.sendPipeline.intercept(HttpSendPipeline.Monitoring) {
                onMonitoring(plugin)
            }

            scope.receivePipeline.intercept(HttpReceivePipeline.State) {
                onState(plugin)
            }

            scope.responsePipeline.intercept(HttpResponsePipeline.Receive) {
                onReceive(plugin)
            }

            // The observer gets its own view of the response, so reading the body here is separate
            // from the caller's read.
            ResponseObserver.install(ResponseObserver({
                onResponse(plugin, it)
            }), scope)
        }

        private suspend fun PipelineContext<Any, HttpRequestBuilder>.onMonitoring(plugin: CallLogging) {
            // The outer catch handles exceptions thrown downstream by proceedWith; it logs them
            // and rethrows, so the call still fails.
            try {
                // Log body if possible else pass the body
                val body = try {
                    // The inner catch keeps logging errors local, and the elvis falls back to the
                    // unmodified subject.
                    plugin.logRequest(context)
                } catch (error: Throwable) {
                    null
                } ?: subject

                proceedWith(body)
            } catch (e: Throwable) {
                plugin.logRequestException(context, e)
                throw e
            }
        }

        private suspend fun PipelineContext<HttpResponse, Unit>.onState(plugin: CallLogging) {
            try {
                // Only failures from later receive stages are logged here; the call is not
                // reachable, so none is passed.
                proceedWith(subject)
            } catch (e: Throwable) {
                plugin.logResponseException(null, e)
                throw e
            }
        }

        private suspend fun PipelineContext<HttpResponseContainer, HttpClientCall>.onReceive(plugin: CallLogging) {
            try {
                proceed()
            } catch (e: Throwable) {
                plugin.logResponseException(context, e)
                throw e
            }
        }

        /**
         * Any error while logging the response is discarded, so logging never affects the response
         * the caller receives.
         */
        private suspend fun onResponse(plugin: CallLogging, response: HttpResponse) {
            try {
                plugin.logResponse(response)
            } catch (_: Throwable) {
            }
        }
    }
}
