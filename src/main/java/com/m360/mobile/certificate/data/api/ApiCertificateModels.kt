/*
 * Declares the JSON shapes of certificate data received from the server and converts each one into
 * its core model. A field with a default may be missing from the payload. Ids go through toId, and
 * date strings go through Timestamp.fromIso8601String. Each conversion stamps syncedAt with the
 * time it runs, not with any time the server sent.
 */
package com.m360.mobile.certificate.data.api

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import kotlinx.serialization.Serializable

/**
 * The server may omit description and image, which then become empty and null. If _id or name is
 * missing, kotlinx.serialization fails the decoding.
 */
@Serializable
internal data class ApiCertificateOutline(
    val _id: String,
    val name: String,
    val description: String = "",
    val image: String? = null,
)

@Serializable
internal data class ApiCertificationSummary(
    val _id: String,
    val name: String,
    val description: String = "",
    val uid: Long,
    val downloadUrl: String,
    val deliveryDate: String,
)

@Serializable
internal data class ApiCertification(
    val _id: String,
    val uid: Long,
    val certificateName: String,
    val certificateDescription: String = "",
    val recipientName: String,
    val trainingName: String,
    val image: String? = null,
    val certificationAuthority: String,
    val downloadUrl: String,
    val deliveryDate: String,
    val expiryDate: String? = null,
    val companyId: String,
    val validity: Int? = null,
)

/**
 * syncedAt is the moment of conversion, so converting the same response twice gives two different
 * syncedAt values.
 */
internal fun ApiCertificateOutline.toModel() = CertificateOutline(
    id = _id.toId(),
    name = name,
    description = description,
    image = image,
    syncedAt = Timestamp.now(),
)

internal fun ApiCertificationSummary.toModel() = CertificationSummary(
    id = _id.toId(),
    name = name,
    description = description,
    uid = uid,
    downloadUrl = downloadUrl,
    syncedAt = Timestamp.now(),
    deliveryDate = Timestamp.fromIso8601String(deliveryDate),
)

/**
 * deliveryDate has no null case and is always parsed. expiryDate is parsed only when present, so a
 * certification without an expiry keeps a null expiryDate. validity passes through as it was
 * received, null included.
 */
internal fun ApiCertification.toModel() = Certification(
    id = _id.toId(),
    uid = uid,
    certificateName = certificateName,
    certificateDescription = certificateDescription,
    recipientName = recipientName,
    trainingName = trainingName,
    image = image,
    certificationAuthority = certificationAuthority,
    downloadUrl = downloadUrl,
    deliveryDate = Timestamp.fromIso8601String(deliveryDate),
    expiryDate = expiryDate?.let { Timestamp.fromIso8601String(it) },
    companyId = companyId.toId(),
    validity = validity,
    syncedAt = Timestamp.now(),
)
