/*
 * Builds the multi-paragraph summary text for the certification detail screen from localized
 * templates filled with the certification's names, validity and description.
 */
@file:JvmName("CertificationUiModelMapperKt")

package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.util.ui.Strings

internal fun Certification.getSummaryText(): String {
    return buildString {
        append(
            Strings.format(
                "certification_detailed_summary_intro",
                recipientName,
                trainingName,
            ),
        )
        // Two line breaks leave a blank line after the intro.
        appendLine()
        appendLine()

        // The validity paragraph is added only when validity is non-null; otherwise the legal text
        // follows the intro directly.
        validity?.let { validityValue ->
            append(Strings.format("certification_detailed_summary_validity", validityValue))
            appendLine()
            appendLine()
        }

        append(Strings.get("certification_detailed_summary_legal"))
        appendLine()

        append(
            Strings.format(
                "certification_detailed_summary_course_description",
                certificateDescription,
            ),
        )
    }
}
