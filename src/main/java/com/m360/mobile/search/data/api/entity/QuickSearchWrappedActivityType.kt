/*
 * Serializable wrapper that holds one ApiSearchActivityCollectionType value in its raw property.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class QuickSearchWrappedActivityType(val raw: ApiSearchActivityCollectionType)
