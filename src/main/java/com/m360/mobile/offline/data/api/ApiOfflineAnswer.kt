package com.m360.mobile.offline.data.api

import kotlinx.serialization.Serializable

@Serializable
sealed class ApiOfflineAnswer {
    /**
     * Nullable here, but Bool, Coordinate and StringList narrow it to a non-null String.
     */
    abstract val question: String?
    abstract val date: String
    abstract val responseTime: Long
    /**
     * Only Bool, Coordinate and StringList default this to null; MediaOrText and IntList require
     * it to be passed.
     */
    abstract val poll: String?

    @Serializable
    data class MediaOrText(
        override val question: String?,
        override val poll: String?,
        override val date: String,
        val self: Self,
        override val responseTime: Long
    ) : ApiOfflineAnswer() {
        // Carries the answer payload: an optional text plus a list of media strings.
        @Serializable
        data class Self(
            val text: String?,
            val medias: List<String>
        )
    }

    @Serializable
    data class IntList(
        override val question: String?,
        override val poll: String?,
        override val date: String,
        val self: List<Int>,
        override val responseTime: Long
    ) : ApiOfflineAnswer()

    @Serializable
    data class Bool(
        override val question: String,
        override val date: String,
        val self: Boolean,
        override val responseTime: Long,
        override val poll: String? = null
    ) : ApiOfflineAnswer()

    @Serializable
    data class Coordinate(
        override val question: String,
        override val date: String,
        val self: Map<String, Double>,
        override val responseTime: Long,
        override val poll: String? = null
    ) : ApiOfflineAnswer() {
        /**
         * Builds the map with the keys "x" and "y" and leaves poll at its null default, so x =
         * 1.5, y = 2.0 gives self = {x=1.5, y=2.0}.
         */
        constructor(
            question: String,
            date: String,
            x: Double,
            y: Double,
            responseTime: Long,
        ) : this(question, date, mapOf("x" to x, "y" to y), responseTime)
    }

    @Serializable
    data class StringList(
        override val question: String,
        override val date: String,
        val self: List<String>,
        override val responseTime: Long,
        override val poll: String? = null
    ) : ApiOfflineAnswer()
}
