/*
 * Serializable API model holding the all, unread and unseen inbox counts.
 */
package com.m360.mobile.inbox.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiInboxStats(
    val all: Int,
    val unread: Int,
    val unseen: Int,
)
