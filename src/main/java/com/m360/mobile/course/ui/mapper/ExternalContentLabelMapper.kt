package com.m360.mobile.course.ui.mapper

/**
 * The label shown for the platform hosting an external course, e.g. "linkedin" gives "Linkedin".
 */
class ExternalContentLabelMapper {
    fun map(externalPlatform: String): String = externalPlatform.replaceFirstChar { it.uppercaseChar() }
}
