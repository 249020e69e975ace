package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

/**
 * A poll as the API sends it: a multiple choice ("questionPollMC") or an open one
 * ("questionPollOpen").
 */
@Serializable
data class ApiPoll(
    val _id: String,
    val qtype: String,
    val name: String? = null,
    val description: String? = null,
    val media: String? = null,
    val answers: List<String>? = null,
    val order: Boolean = false,
    val openMode: String? = null,
)
