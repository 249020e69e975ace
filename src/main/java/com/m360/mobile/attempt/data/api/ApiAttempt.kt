/*
 * Describes an attempt as the server's JSON carries it, for kotlinx.serialization: its ids and
 * context, options, element subset, progress, responses, result and timing. Responses form a
 * polymorphic family chosen by the "qtype" field, and every subtype but Bongo holds its answer in
 * self. Fields with defaults may be missing from the JSON and then take those defaults.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The six fields without a default are required, so JSON lacking any of them fails to decode.
 */
@Serializable
internal data class ApiAttempt(
    val _id: String,
    val modifiedAt: String,
    val author: String,
    val course: String,
    val contextKey: ApiAttemptContext,
    val options: ApiAttemptOptions,
    val subsetElements: List<ElementSummary> = emptyList(),
    val progress: Int? = null,
    val lastPlayedElement: String? = null,
    val responses: List<Response> = emptyList(),
    val result: Result? = null,
    val completedAt: String? = null,
    val globalTime: Long? = null,
    val lang: String = "",
    val rusticiEngine: RusticiEngine? = null,
    val trainingName: String? = null,
) {

    @Serializable
    data class ElementSummary(
        val _id: String,
        val collection: String,
        val name: String,
    )

    /**
     * Constant names are the wire values.
     */
    enum class Result {
        /**
         * With default Json settings, a result value the server sends that is not listed here
         * makes decoding of the whole attempt fail.
         */
        retry,
        failed,
        wait,
        success,
        programEnded,
    }

    @Serializable
    data class RusticiEngine(
        val registrationId: String,
    )

    @Serializable
    data class OpenContent(
        val text: String? = null,
        val medias: List<String> = emptyList(),
    )

    @Serializable
    data class Point(
        val x: Float,
        val y: Float,
    )

    @Suppress("ucd")
    @JsonClassDiscriminator("qtype")
    @Serializable
    sealed class Response {
        /**
         * The id of the response, the question or poll it answers, and whether it was correct
         * (null while not graded).
         */
        val _id: String = ""
        /**
         * question and poll both default to null, so a response decodes whichever of the two it
         * carries.
         */
        val question: String? = null
        val poll: String? = null
        val success: Boolean? = null

        @Serializable
        @SerialName("open")
        data class Open(
            val self: OpenContent,
        ) : Response()

        /**
         * Poll variants decode to their own subtypes even where their content has the same shape
         * as the matching question type.
         */
        @Serializable
        @SerialName("pollOpen")
        data class PollOpen(
            val self: OpenContent,
        ) : Response()

        @Serializable
        @SerialName("true-false")
        data class TrueFalse(
            val self: Boolean,
        ) : Response()

        /**
         * A single selection still carries its choice as a list of indices, like multipleChoices.
         */
        @Serializable
        @SerialName("singleSelection")
        data class SingleSelection(
            val self: List<Int>,
        ) : Response()

        @Serializable
        @SerialName("multipleChoices")
        data class MultipleChoices(
            val self: List<Int>,
        ) : Response()

        @Serializable
        @SerialName("pollMultipleChoices")
        data class PollMultipleChoices(
            val self: List<Int>,
        ) : Response()

        @Serializable
        @SerialName("linker")
        data class Linker(
            val self: List<Int>,
        ) : Response()

        @Serializable
        @SerialName("order")
        data class Order(
            val self: List<Int>,
        ) : Response()

        @Serializable
        @SerialName("fillTheGaps")
        data class FillTheGaps(
            val self: List<String?>,
        ) : Response()

        /**
         * A bongo response carries only whether playback finished, not an answer value.
         */
        @Serializable
        @SerialName("bongo")
        data class Bongo(
            val mediaEnded: Boolean
        ) : Response()

        @Serializable
        @SerialName("screencast")
        data class Screencast(
            val self: OpenContent,
        ) : Response()

        @Serializable
        @SerialName("videoPitch")
        data class VideoPitch(
            val self: OpenContent,
        ) : Response()

        @Serializable
        @SerialName("area")
        data class Area(
            val self: Point,
        ) : Response()
    }
}
