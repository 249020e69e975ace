/*
 * Supplies a kotlinx.serialization sealed-class serializer for answer bodies, as a function object
 * that builds it when invoked. The subclass array and the serializer array run in parallel, so
 * entry i of one must match entry i of the other. Adding an answer type means appending it to both
 * arrays at the same position.
 */
package com.m360.mobile.attempt.data.api

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every ApiPostAnswerBody answer type.
internal object ApiPostAnswerBodyCompanionSerializer : () -> KSerializer<Any> {
    /**
     * This opt-in is needed because the SealedClassSerializer constructor is marked as internal
     * serialization API.
     */
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> =
        SealedClassSerializer(
            "com.m360.mobile.attempt.data.api.ApiPostAnswerBody",
            ApiPostAnswerBody::class,
            arrayOf<KClass<out ApiPostAnswerBody>>(
                ApiPostAnswerBody.Area::class,
                ApiPostAnswerBody.Bongo::class,
                ApiPostAnswerBody.FillTheGaps::class,
                ApiPostAnswerBody.Linker::class,
                ApiPostAnswerBody.MultipleChoices::class,
                ApiPostAnswerBody.Open::class,
                ApiPostAnswerBody.Order::class,
                ApiPostAnswerBody.Screencast::class,
                ApiPostAnswerBody.TrueFalse::class,
                ApiPostAnswerBody.VideoPitch::class,
            ),
            arrayOf<KSerializer<out ApiPostAnswerBody>>(
                ApiPostAnswerBody.Area.serializer(),
                ApiPostAnswerBody.Bongo.serializer(),
                ApiPostAnswerBody.FillTheGaps.serializer(),
                ApiPostAnswerBody.Linker.serializer(),
                ApiPostAnswerBody.MultipleChoices.serializer(),
                ApiPostAnswerBody.Open.serializer(),
                ApiPostAnswerBody.Order.serializer(),
                ApiPostAnswerBody.Screencast.serializer(),
                ApiPostAnswerBody.TrueFalse.serializer(),
                ApiPostAnswerBody.VideoPitch.serializer(),
            ),
        ) as KSerializer<Any>
}
