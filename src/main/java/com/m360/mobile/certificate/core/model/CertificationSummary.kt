package com.m360.mobile.certificate.core.model

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A certificate delivered to a user, as listed among the user's certificates.
 */
data class CertificationSummary(
    val id: Id<CertificationSummary>,
    val name: String,
    val description: String,
    val uid: Long,
    val downloadUrl: String,
    val syncedAt: Timestamp,
    val deliveryDate: Timestamp,
)
