package com.m360.mobile.validations.core.entity

/**
 * Whether an assessment comes from a program or a path.
 */
enum class AssessmentOwner {
    Program,
    Path,
}
