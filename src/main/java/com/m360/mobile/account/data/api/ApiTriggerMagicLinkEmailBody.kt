/*
 * Serializable request body carrying the email address and language for a magic-link email
 * request.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
internal class ApiTriggerMagicLinkEmailBody(
  val email: String,
  val lang: String,
)
