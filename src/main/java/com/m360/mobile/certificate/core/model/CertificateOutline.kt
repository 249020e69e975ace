package com.m360.mobile.certificate.core.model

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * The certificate a path grants on completion, as shown before it is earned.
 */
data class CertificateOutline(
    val id: Id<CertificateOutline>,
    val name: String,
    val description: String,
    val image: String?,
    val syncedAt: Timestamp,
)
