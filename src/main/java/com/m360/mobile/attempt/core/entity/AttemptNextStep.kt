/*
 * Pairs an identifier string with one of five step kinds.
 */
package com.m360.mobile.attempt.core.entity

data class AttemptNextStep(val id: String, val type: Type) {
    enum class Type {
        COURSE, PATH, PROGRAM, LAST, OTHER
    }
}
