package com.m360.mobile.attempt.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

class ApiAttempt {

    @Suppress("ucd")
    @JsonClassDiscriminator("qtype")
    @Serializable
    sealed class Response {

        @Serializable
        @SerialName("open")
        data class Open(
            val value: String,
        ) : Response()

        @Serializable
        @SerialName("pollOpen")
        data class PollOpen(
            val value: String,
        ) : Response()

        /**
         * Holds the id of the chosen option, not a Boolean.
         */
        @Serializable
        @SerialName("true-false")
        data class TrueFalse(
            val valueId: String,
        ) : Response()

        @Serializable
        @SerialName("singleSelection")
        data class SingleSelection(
            val values: List<String>,
        ) : Response()

        @Serializable
        @SerialName("multipleChoices")
        data class MultipleChoices(
            val values: List<String>,
        ) : Response()

        @Serializable
        @SerialName("pollMultipleChoices")
        data class PollMultipleChoices(
            val values: List<String>,
        ) : Response()

        @Serializable
        @SerialName("linker")
        data class Linker(
            val values: List<List<String>>,
        ) : Response()

        @Serializable
        @SerialName("order")
        data class Order(
            val values: List<String>,
        ) : Response()

        @Serializable
        @SerialName("fillTheGaps")
        data class FillTheGaps(
            val values: List<String>,
        ) : Response()

        /**
         * Media responses carry only whether playback finished, not an answer value.
         */
        @Serializable
        @SerialName("bongo")
        data class Bongo(
            val mediaEnded: Boolean
        ) : Response()

        @Serializable
        @SerialName("screencast")
        data class Screencast(
            val mediaEnded: Boolean,
        ) : Response()

        @Serializable
        @SerialName("videoPitch")
        data class VideoPitch(
            val mediaEnded: Boolean,
        ) : Response()

        @Serializable
        @SerialName("area")
        data class Area(
            val id: String,
        ) : Response()
    }
}
