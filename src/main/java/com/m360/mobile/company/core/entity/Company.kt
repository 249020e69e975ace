package com.m360.mobile.company.core.entity

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * The company (platform) an account belongs to. syncedAt is when it was last read from the API.
 */
data class Company(
    val id: Id<Company>,
    val name: String,
    val forceSso: Boolean,
    val salesType: String?,
    val hasCatalog: Boolean,
    val syncedAt: Timestamp,
)
