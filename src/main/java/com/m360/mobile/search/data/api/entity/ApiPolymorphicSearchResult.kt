/*
 * Sealed serializable base type for search results, so kotlinx.serialization decodes them
 * polymorphically.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
sealed class ApiPolymorphicSearchResult
