package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiBestGroupForPublishing(val _id: String)
