/*
 * Serializable shared-mode session record; a missing offlinedAt becomes null, and missing groups
 * or users become empty lists.
 */
package com.m360.mobile.sharedmode.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiSharedModeSession(
  val _id: String,
  val offlinedAt: String? = null,
  val groups: List<String> = listOf(),
  val users: List<String> = listOf(),
)
