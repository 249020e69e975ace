package com.m360.mobile.catalog.core.entity

/**
 * The translated part of a catalog skill.
 */
data class Localized(val name: String)
