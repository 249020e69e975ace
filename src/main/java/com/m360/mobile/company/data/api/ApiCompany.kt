/*
 * Company record decoded from the API; only _id and name are required, and the other fields
 * default to false or null when the JSON leaves them out.
 */
package com.m360.mobile.company.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCompany(
    val _id: String,
    val name: String,
    val forceSso: Boolean = false,
    val salesType: String? = null,
    val hasCatalog: Boolean = false,
    val hasPasswordRestriction: Boolean = false,
)
