package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.model.Certification
import io.ktor.http.encodeURLParameter

/**
 * LinkedIn's share page for the certificate's public link.
 */
internal val Certification.linkedInShareUrl: String
    get() = "https://www.linkedin.com/sharing/share-offsite/?url=${downloadUrl.encodeURLParameter()}"
