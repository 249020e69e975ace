package com.m360.mobile.certificate.core.model

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A certificate delivered to a user, with all that its detail page shows; [uid] is its public
 * number, [validity] and [expiryDate] are null when it does not expire.
 */
data class Certification(
    val id: Id<Certification>,
    val uid: Long,
    val certificateName: String,
    val certificateDescription: String,
    val recipientName: String,
    val trainingName: String,
    val image: String?,
    val certificationAuthority: String,
    val downloadUrl: String,
    val deliveryDate: Timestamp,
    val expiryDate: Timestamp?,
    val companyId: Id<Company>,
    val validity: Int?,
    val syncedAt: Timestamp,
)
