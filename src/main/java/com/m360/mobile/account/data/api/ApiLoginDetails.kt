/*
 * Serializable login options: a list of ApiSso descriptors and a magic-link availability flag.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiLoginDetails(
    val ssoDescriptors: List<ApiSso>,
    val isMagicLinkAvailable: Boolean
)
