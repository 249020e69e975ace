/*
 * Serializable shape of a page of notifications and of the read-status request body. Missing
 * optional fields fall back to defaults so that a sparse response still decodes: an empty list, a
 * false flag, null names, an empty self and an empty target.
 */
package com.m360.mobile.inbox.data.api

import kotlinx.serialization.Serializable

/**
 * A page of notifications/recent.
 */
@Serializable
data class ApiInboxBatch(
    val notifications: List<Notification> = emptyList(),
    val shouldFetchFromOld: Boolean = false,
) {
    /**
     * _id, type, createdAt and resources have no defaults, so a notification without one of them
     * fails to decode.
     */
    @Serializable
    data class Notification(
        val _id: String,
        val type: String,
        val createdAt: String,
        val readAt: String? = null,
        val resources: Resource,
    ) {
        @Serializable
        data class Resource(
            val author: Author,
            val post: Post,
        ) {
            @Serializable
            data class Author(
                val _id: String,
                val name: String? = null,
            )

            /**
             * When target is absent it becomes Target() with a null name, so the field itself is
             * never null.
             */
            @Serializable
            data class Post(
                val _id: String,
                val parentPostId: String? = null,
                val self: String = "",
                val course: Course? = null,
                val target: Target = Target(),
            ) {
                @Serializable
                data class Course(
                    val _id: String,
                    val name: String,
                )

                @Serializable
                data class Target(
                    val name: String? = null,
                )
            }
        }
    }

    /**
     * Body of notifications/read.
     */
    @Serializable
    data class ReadStatusBody(
        val notificationIds: List<String>,
    )
}
