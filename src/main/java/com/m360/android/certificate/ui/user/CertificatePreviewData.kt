package com.m360.android.certificate.ui.user

import com.m360.android.certificate.R
import com.m360.mobile.certificate.ui.user.CertificationUiModel
import com.m360.mobile.util.toId

/** Sample text of the previews: long enough to show the "Read more" folding. */
internal val text: String =
    "This certificate is delivered to the learners who completed every step of the path, " +
        "passed its assessments and attended its classroom sessions. It states the skills " +
        "acquired during the training and can be shared on a professional profile."

/** A certificate page as the previews show it. */
internal val sampleContent: CertificationUiModel = CertificationUiModel.Content(
    headlines = CertificationUiModel.Content.Headlines(
        image = null,
        certificateName = "Certificate name",
        deliveryDate = "Delivered on 12/09/2021",
        certificationAuthority = "Certification authority",
    ),
    summary = CertificationUiModel.Content.Summary(
        recipientName = "Jane Doe",
        text = text,
    ),
    download = CertificationUiModel.Content.UserAction(icon = R.drawable.ic_download, title = "Download", url = ""),
    share = CertificationUiModel.Content.UserAction(icon = R.drawable.ic_download, title = "Share", url = ""),
    uid = 1L,
    id = "627a3ef5ba4c463aa379e19a".toId(),
)
