package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

/**
 * Entry names are the raw JSON values.
 */
@Serializable
@Suppress("EnumEntryName")
enum class ApiSearchActivityCollectionType { question, poll, media, sheet }
