package com.m360.mobile.validations.core.entity

/**
 * Order of the validations list; Session orders by session id.
 */
enum class ValidationSorting {
    Newest,
    Oldest,
    Session;

    companion object {
        val DEFAULT = Newest
    }
}
