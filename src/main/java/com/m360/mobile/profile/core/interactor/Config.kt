/*
 * Holds one optional URL setting, which may be null.
 */
package com.m360.mobile.profile.core.interactor

internal data class Config(val myClassroomsPluginUrl: String?)
