package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

/**
 * The answer of a video pitch or a screencast: the uploaded media ids.
 */
@Serializable
data class OpenAnswerMediasContent(
    val mediaIds: List<String>,
)

/**
 * The answer of an open question: its text and the uploaded media ids.
 */
@Serializable
data class OpenAnswerTextAndMediasContent(
    val content: String,
    val mediaIds: List<String>,
)
