/*
 * Holds a question's id, its name and an optional description.
 */
package com.m360.mobile.validations.core.entity

data class Question(
    val id: String,
    val name: String,
    val description: String?,
)
