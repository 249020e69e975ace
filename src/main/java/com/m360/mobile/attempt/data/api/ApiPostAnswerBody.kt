/*
 * Models the request bodies for posting an answer as a sealed hierarchy with one
 * kotlinx-serializable variant per answer kind, each carrying the attempt plus a kind-specific
 * self payload. When encoded through the ApiPostAnswerBody serializer, kotlinx adds a class
 * discriminator so the variants can be told apart.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
sealed class ApiPostAnswerBody {
    /**
     * Every variant overrides this, so code holding only the base type can still read the attempt.
     */
    abstract val attempt: String

    @Serializable
    data class MultipleChoices(
        override val attempt: String,
        val self: List<Int>,
    ) : ApiPostAnswerBody()

    @Serializable
    data class Linker(
        override val attempt: String,
        val self: List<Int>,
    ) : ApiPostAnswerBody()

    @Serializable
    data class Area(
        override val attempt: String,
        val self: Point,
    ) : ApiPostAnswerBody() {
        /**
         * Coordinates are strings, so they serialize as JSON strings rather than numbers.
         */
        @Serializable
        data class Point(val x: String, val y: String)
    }

    @Serializable
    data class Order(
        override val attempt: String,
        val self: List<Int>,
    ) : ApiPostAnswerBody()

    @Serializable
    data class FillTheGaps(
        override val attempt: String,
        val self: List<String>,
    ) : ApiPostAnswerBody()

    @Serializable
    data class TrueFalse(
        override val attempt: String,
        val self: Boolean,
    ) : ApiPostAnswerBody()

    @Serializable
    data class Open(
        override val attempt: String,
        val self: OpenAnswerTextAndMediasContent,
    ) : ApiPostAnswerBody()

    /**
     * This is the only variant without a self field, so its body holds just the attempt.
     */
    @Serializable
    data class Bongo(override val attempt: String) : ApiPostAnswerBody()

    @Serializable
    data class VideoPitch(
        override val attempt: String,
        val self: OpenAnswerMediasContent,
    ) : ApiPostAnswerBody()

    @Serializable
    data class Screencast(
        override val attempt: String,
        val self: OpenAnswerMediasContent,
    ) : ApiPostAnswerBody()
}
