/*
 * Defines a search request that kotlinx.serialization can encode: a query string, an optional sort
 * and optional filters, and paging that defaults to 25 results on page 1.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiSearchQuery(
    val query: String,
    val sort: SortParams? = null,
    val filters: Map<String, List<String>>? = null,
    val page: PageParams = PageParams(),
) {
    @Serializable
    data class SortParams(
        val field: Field,
        val order: Order,
    ) {
        enum class Field {
            /**
             * SerialName sets the wire value, so renaming these Kotlin constants leaves the JSON
             * unchanged.
             */
            @SerialName("name")
            Name,

            @SerialName("created_at")
            CreatedAt,
        }

        enum class Order {
            @SerialName("asc")
            Asc,

            @SerialName("desc")
            Desc,
        }
    }

    @Serializable
    data class PageParams(
        val size: Int = 25,
        val current: Int = 1,
    )
}
