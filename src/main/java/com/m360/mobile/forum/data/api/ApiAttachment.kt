package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiAttachment(val _id: String)
