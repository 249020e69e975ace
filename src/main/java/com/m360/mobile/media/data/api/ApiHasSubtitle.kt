/*
 * Serializable wrapper carrying one boolean flag, encoded as a single-field structure.
 */
package com.m360.mobile.media.data.api

import kotlinx.serialization.Serializable

/**
 * Without a rename annotation, the serialized key is the property name hasSubtitle.
 */
@Serializable
internal class ApiHasSubtitle(val hasSubtitle: Boolean)
