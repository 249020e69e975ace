package com.m360.mobile.sharedmode.core.entity

/**
 * Shared mode (one device, many learners): Disabled when the platform does not offer it,
 * Deactivated when offered but not turned on, Activated when turned on on this device.
 */
enum class SharedModeStatus {
    Activated,
    Deactivated,
    Disabled,
}
