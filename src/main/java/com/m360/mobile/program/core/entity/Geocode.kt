package com.m360.mobile.program.core.entity

/**
 * The position of a module's address.
 */
data class Geocode(
    val latitude: Double,
    val longitude: Double,
)
